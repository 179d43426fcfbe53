/*
 * Tests the article settings: site and catalog properties with their validators, defaults and
 * stored values. It also covers the option values that the config and preference pages offer, the
 * article list tool and tag pages, and the Office HTML importer. There is no class setup, so each
 * test calls TestHost.init itself or through ok before any lookup or SQL. The helper sql runs a
 * statement, values reads the value attributes of one field on a rendered page, and img and
 * extract build inputs for the importer.
 */
package com.fenvoza.article;

import static org.junit.Assert.*;

import com.fenvoza.article.bl.OfficeImporter;
import com.fenvoza.article.item.CloseWindowAfterPublish;
import com.fenvoza.article.property.*;
import com.fenvoza.article.tag.CmsArticleTag;
import com.fenvoza.contentcore.ITemplateEditorTool;
import com.fenvoza.contentcore.property.AbstractProperty;
import com.fenvoza.contentcore.util.*;
import com.fenvoza.framework.Current;
import com.fenvoza.framework.core.FrameworkException;
import com.fenvoza.framework.data.*;
import com.fenvoza.framework.extend.ExtendManager;
import com.fenvoza.framework.extend.action.ZhtmlContext;

import java.awt.image.BufferedImage;
import java.io.*;
import java.nio.file.Files;
import java.util.Base64;
import java.util.regex.*;

import javax.imageio.ImageIO;

import org.junit.Test;

public class ArticleSettingsTest {
	/**
	 * Validates v with the registered property of that ID.
	 */
	static boolean ok(String id, String v) {
		TestHost.init();
		return ExtendManager.<AbstractProperty> getItem("Property", id).validate(v);
	}

	static void sql(String q, Object... a) {
		new Q(q, a).executeNoQuery();
	}

	@Test
	public void siteSettings() {
		// The Y/N settings accept only upper-case Y or N, and null fails.
		for (String id : new String[] { "ArticleAutoSave", "ArticleAutoPaged", "ArticleImageWhetherOriginal" })
			assertTrue(ok(id, "Y") && ok(id, "N") && !ok(id, "y") && !ok(id, null));
		assertTrue(ok("ArticleAutoFormatRule", "S") && !ok("ArticleAutoFormatRule", ""));
		// A part without a count ("x") passes, but a non-numeric count ("m=a") fails.
		assertTrue(ok("ArticleAutoPagedWords", "") && ok("ArticleAutoPagedWords", "pc=4,x") && !ok("ArticleAutoPagedWords", "pc=4,m=a"));
		// With no props the parts give YNN00. With these props they give N, Y, Y, S, then 400 for
		// pc and 0 for m, since ipc is a different key and x is not a number.
		for (String p : new String[] { null, "ArticleAutoSave=N\nArticleAutoPaged=Y\nArticleImageWhetherOriginal=Y\nArticleAutoFormatRule=S\nArticleAutoPagedWords=ipc=9,pc=400,m=x" })
			assertEquals(p == null ? "YNN00" : "NYYS4000", ArticleAutoSave.getValue(p) + ArticleAutoPaged.getValue(p) + ArticleImageWhetherOriginal.getValue(p)
					+ ArticleAutoFormatRule.getValue(p) + ArticleAutoPagedWords.getValue(p, "pc") + ArticleAutoPagedWords.getValue(p, "m"));
	}

	@Test
	public void catalogSettings() {
		assertTrue(ok("ArticleDefaultLogo", "N") && !ok("ArticleDefaultLogo", "yes") && ok("ArticleFileDownloadPath", "url")
				&& !ok("ArticleFileDownloadPath", "URL") && ok("ArticleImageWidth", "-5") && !ok("ArticleImageWidth", "5px") && ok("ArticleUEEditorImportCSS", ""));
		// Three nested catalogs of site 1101, where each InnerCode begins with the one before it.
		String q = "insert into ZCCatalog(ID,SiteID,InnerCode,ConfigProps) values(?,1101,?,?)";
		sql(q, 1103, "set000", "ArticleDefaultLogo=N");
		sql(q, 1104, "set000set001", null);
		sql(q, 1105, "set000set001set002", "ArticleFileDownloadPath=url\nArticleImageWidth=300\nArticleImageHeight=-5\nArticleUEEditorImportCSS=a.css");
		// The defaults are zaction, 500, 500 and empty. Catalog 1105 gives url, 300, 500 and
		// a.css, its ImageHeight of -5 coming back as 500.
		for (String p : new String[] { null, CatalogUtil.getDAO(1105).getConfigProps() })
			assertEquals(p == null ? "zaction500500" : "url300500a.css", ArticleFileDownloadPath.getValue(p) + ArticleImageWidth.getValue(p)
					+ ArticleImageHeight.getValue(p) + ArticleUEEditorImportCSS.getValue(p));
		// Catalogs 1105 and 1104 set no ArticleDefaultLogo and 1103 sets N, and the test expects
		// false for 1105.
		assertFalse(ArticleDefaultLogo.getValue(1105));
	}

	/**
	 * Fills a page through the extension point, cuts the markup from the field named id to the
	 * next </p>, and returns a matcher over its value attributes, which are the choices the page
	 * offers.
	 */
	static Matcher values(String point, String id) {
		ZhtmlContext page = new ZhtmlContext();
		ExtendManager.invoke("com.fenvoza." + point, page);
		Matcher m = Pattern.compile("(?s)name=\"" + id + "\"(.*?)</p>").matcher(page.getHtml());
		assertTrue(m.find());
		return Pattern.compile("value=\"(.*?)\"").matcher(m.group(1));
	}

	@Test
	public void settingPages() {
		TestHost.init();
		// Site-scope properties (UseType 1) are checked on the site page and all others on the
		// catalog page. Every value offered must pass the property's own validator.
		for (AbstractProperty p : ExtendManager.<AbstractProperty> getItems("Property"))
			for (Matcher v = values("contentcore." + (p.getUseType() == 1 ? "Site" : "Catalog") + "ConfigPage", p.getExtendItemID()); v.find();)
				assertTrue(p.validate(v.group(1)));
		CloseWindowAfterPublish close = ExtendManager.getItem("UserPreferences", CloseWindowAfterPublish.ID);
		for (Matcher v = values("platform.UserPreferencesPage", CloseWindowAfterPublish.ID); v.find();)
			assertTrue(close.validate(v.group(1)));
		// Y means close, and the default value does not.
		assertTrue(!close.validate("y") && !close.validate(null) && CloseWindowAfterPublish.getValue("Y") && !CloseWindowAfterPublish.getValue(close.defaultValue()));
	}

	@Test
	public void tagPagesOfTheToolAndTheTag() throws Exception {
		TestHost.init();
		ITemplateEditorTool tool = ExtendManager.getItem("TemplateEditorTool", "ArticleList");
		// The tool's icon resource must load as an image.
		assertNotNull(ImageIO.read(ZhtmlContext.class.getClassLoader().getResource(tool.getIcon())));
		for (String view : new String[] { tool.getConfigURL(), ExtendManager.<CmsArticleTag> getItems("Tag").get(0).getEditURL() }) {
			ZhtmlContext page = new ZhtmlContext();
			page.include(view);
			// Both pages have a field for each tag attribute, and no "@{" language placeholder is
			// left in them.
			for (String attribute : new String[] { "catalogid", "catalog", "count", "loadcontent" })
				assertTrue(page.getHtml().contains("name=\"" + attribute + "\""));
			assertFalse(page.getHtml().contains("@{"));
		}
	}

	/**
	 * Builds a 20x9 PNG (image type 1 is TYPE_INT_RGB) inlined as a base64 data URI.
	 */
	static String img() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(20, 9, 1), "png", out);
		return "<img src=\"data:image/png;base64," + Base64.getEncoder().encodeToString(out.toByteArray()) + "\">";
	}

	/**
	 * Writes the body to doc.htm in a fresh temporary directory and runs only the HTML extraction.
	 */
	static OfficeImporter extract(String body) throws Exception {
		File f = new File(Files.createTempDirectory("office").toFile(), "doc.htm");
		Files.writeString(f.toPath(), body);
		OfficeImporter im = new OfficeImporter(f);
		im.extractHtml();
		return im;
	}

	@Test
	public void officeImport() throws Exception {
		TestHost.init();
		// Site 1101 keeps original images, and its catalog 1101 sizes images to 8x8. The request's
		// SiteID makes 1101 the current site.
		sql("insert into ZCSite(ID,ConfigProps) values(1101,'ArticleImageWhetherOriginal=Y')");
		sql("insert into ZCCatalog(ID,SiteID,InnerCode,ConfigProps) values(1101,1101,'offx',?)", "ArticleImageWidth=8\nArticleImageHeight=8");
		Current.local().request.put("SiteID", 1101);
		OfficeImporter im = extract("<p class=c>a b <span lang=EN>x</span></p><table style=w><col><td style=font-size:1pt><font face=A><font color=red>t</font></font>"
				+ "<font color=red>u <font size=2>v</font></font></table><p><img src=\"doc_files/a.png\">" + img() + img());
		im.importArticle(1101, "office");
		assertTrue(Current.getTransaction().commit());
		long id = im.getContent().getID();
		String b = new Q("select BodyText from ZCArticleBody where ID=?", id).executeString();
		// The class and lang attributes, the span, the col and the td style are removed, and
		// spaces become &nbsp;. The table gains border-collapse and border 1, tbody and tr are
		// added, and the face-only font wrapper is dropped while the color and size fonts stay.
		assertTrue(b.startsWith("<p>a&nbsp;b&nbsp;x</p><table style=\"w;border-collapse:collapse\" border=\"1\"><tbody><tr><td><font color=\"red\">t</font><font color=\"red\">u&nbsp;<font size=\"2\">v</font></font>"));
		// An image that refers to a file is kept as it is, written self-closed.
		assertTrue(b.contains("<img src=\"doc_files/a.png\" />"));
		// The two data-URI images became resources linked to the article, ordered here by
		// FileName, and the first of them is the logo.
		DataTable dt = new Q("select r.ID,Path from ZCResources r,ZCResourcesRela a where ResourceID=r.ID and ContentID=? order by FileName", id).fetch();
		assertEquals(dt.getString(0, "Path"), new Q("select LogoFile from ZCContent where ID=?", id).executeString());
		for (int i = 0; i < 2; i++) {
			// Each image has an _8x8 thumbnail on disk. In the body it is shown as a link to the
			// original's preview URL, with imagerela set to the resource ID.
			String p = dt.getString(i, "Path"), t = p.replace(".png", "_8x8.png");
			assertTrue(new File(SiteUtil.getAbsolutePath(1101) + t).exists());
			assertTrue(b.contains("<a target=\"_blank\" href=\"/preview/site1101/" + p + "\"><img src=\"/preview/site1101/" + t + "\" imagerela=\"" + dt.getString(i, "ID") + "\" /></a>"));
		}
		// A data URI without base64 and one whose type holds a path both make extraction throw.
		for (String bad : new String[] { "png;utf8,AA", "../x;base64,AA" })
			assertThrows(FrameworkException.class, () -> extract("<img src=\"data:image/" + bad + "\">"));
	}
}
