/*
 * Cleans HTML content in two stages. format first runs regex replacements on the raw string, then
 * parses it, hands the root to dealOneNode, drops the first top-level p if its text is blank,
 * serializes as UTF-8 and strips BODY tags. dealOneNode recursively deletes comments, script,
 * link, meta, style and prefixed elements and empty anchors, and prunes style, lang and class
 * attributes. dealStart, called for each p and for text after a br, indents a paragraph start with
 * two U+3000 spaces or puts &nbsp; after a leading list number.
 */
package com.fenvoza.article.item;

import com.fenvoza.article.IAutoFormatRule;
import com.fenvoza.article.service.AutoFormatRuleService;
import com.fenvoza.framework.Config;
import com.fenvoza.framework.utility.ObjectUtil;
import com.fenvoza.framework.utility.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SimpleRule implements IAutoFormatRule {
	public static final String ID = "Simple";

	public String getExtendItemID() {
		return ID;
	}

	public String getExtendItemName() {
		return "@{Article.AutoFormatRule.Default}";
	}

	public String format(String contents) {
		// These patterns are case-sensitive: <P class=x>&nbsp;&nbsp;</P> is removed but
		// <p>&nbsp;</p> is not.
		contents = contents.replaceAll("<P[^>]*>(&nbsp;)+</P>", "");
		contents = contents.replaceAll("<DIV[^>]*>(&nbsp;)+</DIV>", "");
		contents = contents.replaceAll("<SPAN[^>]*>(&nbsp;)+</SPAN>", "");
		// A run of BR tags with trailing spaces or &nbsp; becomes one empty <P></P>, which
		// dealStart later drops because it has no children.
		contents = contents.replaceAll("(<BR[^>]*>(\\s*(&nbsp;)*\\s*)){1,}", "<P></P>");

		// Drops whole elements whose tag has a one-character prefix and a colon, e.g.
		// <o:p>text</o:p>; the lazy match ends at the first such closing tag.
		contents = contents.replaceAll("<\\w\\:.*?>.*?</\\w\\:.*?>", "");
		contents = contents.replaceAll("<[\\s/]*FONT.*?>", "");
		// Each H1 to H6 becomes bold text; the closing digit need not match the opening one.
		contents = contents.replaceAll("<[\\s/]*H\\d.*?>(.*?)</H\\d>", "<B>$1</B>");
		contents = contents.replaceAll("<A name=\"_Toc\\d+\">(.*?)</A>", "$1");
		contents = contents.replaceAll("<A name=_Toc\\d+>(.*?)</A>", "$1");
		Node node = AutoFormatRuleService.parseHtml(contents);
		System.out.println(AutoFormatRuleService.toString(node, Config.getGlobalCharset()));
		dealOneNode(node);
		NodeList nodes = node.getChildNodes();
		Node firstP = null;
		// Only direct children of the root are checked, and the name must be exactly lowercase p.
		for (int i = 0; i < nodes.getLength(); i++) {
			if ((nodes.item(i).getNodeType() == Node.ELEMENT_NODE) && ("p".equals(nodes.item(i).getNodeName()))) {
				firstP = nodes.item(i);
				break;
			}
		}
		if (ObjectUtil.notEmpty(firstP)) {
			String innerText = firstP.getTextContent();
			if (StringUtil.isEmpty(AutoFormatRuleService.trim(innerText))) {
				node.removeChild(firstP);
			}
		}
		contents = AutoFormatRuleService.toString(node, "UTF-8");
		contents = contents.replaceAll("<BODY[^>]*>|</BODY>", "");
		return contents;
	}

	/**
	 * Each removal reads the next sibling before removeChild, since a detached node has none;
	 * continue then skips the recursion at the loop end.
	 */
	private static void dealOneNode(Node node) {
		Node child = node.getFirstChild();
		while (child != null) {
			if (child.getNodeType() == Node.COMMENT_NODE) {
				Node temp = child.getNextSibling();
				node.removeChild(child);
				child = temp;
				continue;
			}
			if (child.getNodeType() == Node.TEXT_NODE) {
				String html = child.getNodeValue();
				html = html.replaceAll("(^\\s*)|(\\s*$)", "");
				// Text whose trimmed value starts with comment markup is removed like a comment
				// node.
				if ((StringUtil.isNotEmpty(html)) && (html.indexOf("<!--") == 0)) {
					Node temp = child.getNextSibling();
					node.removeChild(child);
					child = temp;
					continue;
				}
			} else if (child.getNodeType() == Node.ELEMENT_NODE) {
				String tag = child.getNodeName();
				// A colon after the first character marks a prefixed element such as o:p, removed
				// with its subtree.
				if (("script".equalsIgnoreCase(tag)) || ("link".equalsIgnoreCase(tag)) || ("meta".equalsIgnoreCase(tag))
						|| ("style".equalsIgnoreCase(tag)) || (tag.indexOf(':') > 0)) {
					Node temp = child.getNextSibling();
					node.removeChild(child);
					child = temp;
					continue;
				}
				if ("p".equalsIgnoreCase(tag)) {
					// A p that dealStart rejects is removed; a kept one still has its children
					// walked below.
					if (!(dealStart(child))) {
						Node temp = child.getNextSibling();
						node.removeChild(child);
						child = temp;
						continue;
					}
				} else if ("br".equalsIgnoreCase(tag)) {
					if ((child.getNextSibling() != null) && (child.getNextSibling().getNodeType() == Node.TEXT_NODE)) {
						dealStart(child.getNextSibling());
					}
				} else {
					if (("a".equalsIgnoreCase(tag)) && (StringUtil.isEmpty(child.getTextContent()))) {
						Node temp = child.getNextSibling();
						node.removeChild(child);
						child = temp;
						continue;
					}
					if (child.hasAttributes()) {
						NamedNodeMap attributes = child.getAttributes();
						Node styleNode = attributes.getNamedItem("style");
						if (styleNode != null) {
							StringBuilder sb = new StringBuilder();
							String[] styles = styleNode.getNodeValue().split(";");
							if ((StringUtil.isNotEmpty(styleNode.getNodeValue())) && (styles.length > 0)) {
								// Kept declarations keep their order: "a:1;b:2" gives "a:1;b:2".
								for (int j = 0; j < styles.length; j++) {
									if ((StringUtil.isEmpty(styles[j])) || (StringUtil.isEmpty(styles[j].trim()))) {
										continue;
									}
									String styleName = styles[j].split(":")[0].toLowerCase();
									// A declaration without ':' has an empty value.
									String styleValue = styles[j].indexOf(':') < 0 ? "" : styles[j].split(":", 2)[1];
									styleName = styleName.replaceAll("(^\\s*)|(\\s*$)", "");
									// The name is trimmed and lowercased but the value is not, so
									// "color:windowtext" is dropped while "color: windowtext" is
									// kept; "font-size:9pt;margin:0" leaves "margin:0".
									if ((!("line-height".equals(styleName))) && (styleName.indexOf("font") != 0)
											&& (styleName.indexOf("mso-") != 0)
											&& ((!("color".equals(styleName)) || (!("windowtext".equals(styleValue)))))) {
										sb.append(sb.length() > 0 ? ";" : "");
										sb.append(styles[j]);
									}
								}
							}
							String cssText = sb.toString();
							// A style left with no declarations is removed rather than set to an
							// empty value.
							if ((styles.length == 0) || (StringUtil.isEmpty(cssText))) {
								attributes.removeNamedItem("style");
							} else {
								styleNode.setNodeValue(cssText);
							}
						}
					}
				}
				// Runs for every kept element, p and br included; class "MsoNormalTable" is
				// removed too, since only the prefix is tested.
				if (child.hasAttributes()) {
					if (child.getAttributes().getNamedItem("lang") != null) {
						child.getAttributes().removeNamedItem("lang");
					}
					if (child.getAttributes().getNamedItem("class") != null) {
						Node classNode = child.getAttributes().getNamedItem("class");
						if ((classNode != null) && (classNode.getNodeValue().indexOf("MsoNormal") == 0)) {
							classNode.setNodeValue("");
							child.getAttributes().removeNamedItem("class");
						}
					}
				}
			}

			dealOneNode(child);

			child = child.getNextSibling();
		}
	}

	// Indents the start of a paragraph; returns false when the paragraph should be removed
	private static boolean dealStart(Node tag_p) {
		if (tag_p.getNodeType() == Node.TEXT_NODE) {
			if (StringUtil.isNotEmpty(tag_p.getNodeValue())) {
				tag_p.setNodeValue("　　" + tag_p.getNodeValue().replaceAll("(^\\s*)|(\\s*$)", "").replaceAll("^　+", ""));
			}
			return true;
		}
		NamedNodeMap attributes = tag_p.getAttributes();
		// Only for unaligned or left-aligned elements: a style naming text-align is cut to that
		// declaration, e.g. "color:red;text-align:center" gives "text-align:center"; any other
		// style is removed.
		if ((attributes != null) && ((attributes.getNamedItem("align") == null) || ("left".equalsIgnoreCase(attributes.getNamedItem("align")
				.getNodeValue())))) {
			Node styleNode = attributes.getNamedItem("style");
			if (styleNode != null) {
				if (styleNode.getNodeValue().indexOf("text-align") > -1) {
					String[] styles = styleNode.getNodeValue().split(";");
					for (int i = 0; i < styles.length; i++) {
						String style = styles[i];
						String styleName = style.split(":")[0].trim();
						if ("text-align".equalsIgnoreCase(styleName)) {

							styleNode.setNodeValue(style);
							break;
						}
					}
				} else {
					attributes.removeNamedItem("style");
				}
			}
		}
		String str = tag_p.getTextContent();
		// With blank text the paragraph survives only if it has a child node, so an empty <P></P>
		// is rejected.
		if (StringUtil.isEmpty(AutoFormatRuleService.trim(str))) {
			return tag_p.hasChildNodes();
		}
		// Characters that may make up a leading list number
		String nums = "()\uff08\uff09\u4e00\u4e8c\u4e09\u56db\u4e94\u516d\u4e03\u516b\u4e5d\u53410123456789\uff11\uff12\uff13\uff14\uff15\uff16\uff17\uff18\uff19\uff10\u2160\u2161\u2162\u2163\u2164\u2165\u2166\u2167\u2168\u2169\u216a\u216b\u2460\u2461\u2462\u2463\u2464\u2465\u2466\u2467\u2468\u2469\u2488\u2489\u248a\u248b\u248c\u248d\u248e\u248f\u2490\u2491";

		String stopChar = "";
		int i = 0;
		// Skips leading number characters and inspects the next one: "12.Intro" gives ".", "12、x"
		// gives "、", literal &nbsp; gives "&"; text not starting with a number, or made only of
		// them, leaves stopChar empty.
		while (i < str.length()) {
			char c = str.charAt(i);
			if (nums.indexOf(c) >= 0) {
				i++;
				continue;
			}
			if (i == 0) {
				stopChar = "";
			} else if ((ObjectUtil.in(c, '.', ',', '、', ' ', '　'))
					|| (str.indexOf("&nbsp;") == i)) {
				stopChar = String.valueOf(c);
			} else {
				stopChar = "";
			}

			break;
		}
		Node textNode = AutoFormatRuleService.getFirstTextNode(tag_p);
		// With no text node to edit, the paragraph is rejected.
		if (textNode == null) {
			return false;
		}
		String html = textNode.getNodeValue();
		if (stopChar.isEmpty()) {
			// Without a list number the leading blanks give way to the indent (the scan below put it at the first inner space)
			textNode.setNodeValue("　　" + html.replaceAll("^(\\s|　|&nbsp;)+", ""));
			return true;
		}
		int insertIndex = -1;
		String insertStr = null;
		List<Integer[]> deleteArr = new ArrayList<>();
		// Records the first stopChar offset while collecting ranges of blanks and literal &nbsp;
		// to delete, stopping at the next other character; for "1. Intro" insertIndex is 1 and
		// deleteArr holds [2,3].
		for (int k = 0; k < html.length();) {
			char c = html.charAt(k);
			if (insertIndex < 0) {
				if (stopChar != "") {
					if (String.valueOf(c).equals(stopChar)) {
						insertIndex = k;
						insertStr = "&nbsp;";
						k++;
						continue;
					}
				} else if (html.substring(k, k + 1).trim().equals("")) {
					if (c != '　') {
						insertIndex = k - 1;
						insertStr = "　　";
					}
				}
			}
			if (html.substring(k, k + 1).matches("^[　\\s]$")) {
				deleteArr.add(new Integer[] { k, k + 1 });
				k++; continue;
			}if ((c == '&') && (html.indexOf("&nbsp;", k) == k)) {
				deleteArr.add(new Integer[] { k, k + 6 });
				k += 6; continue;
			}
			if (insertIndex > -1) {
				break;
			}
			k++;
		}

		boolean inserted = false;
		if (deleteArr.size() > 0) {
			// Ranges are applied from the last, so earlier offsets stay valid; &nbsp; is inserted
			// once, when the first range ending at or before insertIndex+1 is reached.
			for (int k = deleteArr.size() - 1; k >= 0; k--) {
				if ((deleteArr.get(k)[1] <= insertIndex + 1) && (!inserted)) {
					html = html.substring(0, insertIndex + 1) + insertStr + html.substring(insertIndex + 1, html.length());
					inserted = true;
				}
				html = html.substring(0, deleteArr.get(k)[0]) + html.substring(deleteArr.get(k)[1], html.length());
			}
		}
		// For "1. Intro" no range ends that early, so after deletion "1.Intro" is split after '.',
		// and the trimmed head, &nbsp; and "Intro" are joined.
		if ((!inserted) && (insertIndex > -1) && (StringUtil.isNotEmpty(html))) {
			System.out.println(html);
			html = AutoFormatRuleService.trim(html.substring(0, insertIndex + 1)) + insertStr
					+ html.substring(insertIndex + 1, html.length());
		}
		textNode.setNodeValue(html);
		return true;
	}
}
