/*
 * Looks up each auto-format rule by ID through AutoFormatRuleService and checks its output on
 * sample HTML, after TestHost.init has started the host once for the class. format() is the single
 * path into the rules, and the last test reads the rule list through both AutoFormatRuleUI and the
 * service.
 */
package com.fenvoza.article.service;

import static org.junit.Assert.assertEquals;

import com.fenvoza.article.IAutoFormatRule;
import com.fenvoza.article.TestHost;
import com.fenvoza.article.ui.AutoFormatRuleUI;
import com.fenvoza.framework.data.DataTable;

import org.junit.BeforeClass;
import org.junit.Test;

public class AutoFormatRuleServiceTest {
	@BeforeClass
	public static void start() {
		TestHost.init();
	}

	private static String format(String id, String html) {
		IAutoFormatRule rule = new AutoFormatRuleService().get(id);
		return rule.format(html);
	}

	@Test
	public void simpleCleansWordHtml() {
		// Word-style markup: conditional comments, META, LINK, STYLE and SCRIPT elements, Office
		// o:p tags and MsoNormal classes.
		String word = "<!--[if gte mso 9]><xml>x</xml><![endif]--><META name=Generator content=Word><LINK rel=File-List href=a.xml>"
				+ "<STYLE>p{}</STYLE><SCRIPT>a=1</SCRIPT><H1><A name=_Toc1>Head</A></H1><P class=MsoNormal>&nbsp;</P>"
				+ "<P class=MsoNormal><SPAN lang=EN-US style=\"FONT-FAMILY: Arial; COLOR: red; mso-bidi-font-size: 9pt; LINE-HEIGHT: 150%\">"
				+ "Hello world<o:p></o:p></SPAN></P><P class=MsoNormal>1.<FONT face=Arial>Item</FONT></P>"
				+ "<P class=MsoNormal style=\"TEXT-INDENT: 21pt\">&nbsp; Text &amp; more</P>";
		// The heading becomes <b> and the empty paragraph vanishes. Of the span's style only COLOR
		// survives. Text is indented with two full-width spaces, and "1." gets &nbsp; where the
		// FONT tag stood.
		assertEquals("<b>Head</b><p><span style=\" COLOR: red\">　　Hello world</span></p><p>1.&nbsp;Item</p><p>　　Text &amp; more</p>",
				format("Simple", word));
		assertEquals("<p><span style=\"x\">　　a</span></p>", format("Simple", "<P><SPAN style=\"x\">a</SPAN></P>"));
	}

	@Test
	public void sbcToDBCMakesFullWidthHalfWidth() {
		// Full-width letters, digits, punctuation and the full-width space become their ASCII
		// forms.
		assertEquals("<p>ABC123!, x</p>", format("SBCToDBC", "<p>ＡＢＣ１２３！，　ｘ</p>"));
	}

	@Test
	public void resetTableBorderSetsPresentAttributesToOne() {
		// Tags are lowercased and a tbody is added. The border and cellpadding attributes that are
		// present become 1, and width is kept.
		assertEquals("<table border=\"1\" cellpadding=\"1\" width=\"90%\"><tbody><tr><td>a</td></tr></tbody></table>",
				format("ResetTableBorder", "<TABLE border=0 cellPadding=5 width=90%><TR><TD>a</TD></TR></TABLE>"));
	}

	@Test
	public void clearTableBorderDropsTheAttributes() {
		// border, cellspacing and cellpadding are removed, and other attributes such as class
		// remain.
		assertEquals("<table class=\"t\"><tbody><tr><td>a</td></tr></tbody></table>",
				format("ClearTableBorder", "<table border=\"2\" cellspacing=\"3\" cellpadding=\"1\" class=\"t\"><tr><td>a</td></tr></table>"));
	}

	@Test
	public void resetImageWidthCapsWidthAt600() {
		// Widths over 600, in the attribute or in the style, become 600, while 300 and the
		// percentage stay. Styles lose the space after "width:" and gain a trailing semicolon.
		assertEquals("<p><img src=\"a.png\" width=\"600\"><img src=\"b.png\" style=\"WIDTH:600px; HEIGHT: 9px;\"><img src=\"c.png\" width=\"300\">"
				+ "<img src=\"d.png\" style=\"width:50%; background:url(http://x/b.png);\"></p>",
				format("ResetImageWidth", "<p><img src=\"a.png\" width=\"800\"><img src=\"b.png\" style=\"WIDTH: 900px; HEIGHT: 9px\"><img src=\"c.png\" width=\"300\">"
						+ "<img src=\"d.png\" style=\"width: 50%; background:url(http://x/b.png)\"></p>"));
	}

	@Test
	public void ruleListNamesTheFiveRules() {
		DataTable dt = new AutoFormatRuleUI().getFormatRules();
		// Row 0 is Simple, named "Simple formatting", and row 4 is named "Full-width to
		// half-width".
		assertEquals(5, dt.getRowCount());
		assertEquals("Simple", dt.getString(0, "ID"));
		assertEquals("Simple formatting", dt.getString(0, "Name"));
		assertEquals("Full-width to half-width", dt.getString(4, "Name"));
		assertEquals(5, new AutoFormatRuleService().getAll().size());
	}
}
