package com.fenvoza.article.service;

import com.fenvoza.article.IAutoFormatRule;
import com.fenvoza.framework.data.DataTable;
import com.fenvoza.framework.extend.AbstractExtendService;
import com.fenvoza.framework.i18n.Lang;

import java.io.StringReader;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.cyberneko.html.parsers.DOMFragmentParser;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * 文章自动格式化规则服务：注册的IAutoFormatRule，以及规则共用的HTML解析与输出
 */
public class AutoFormatRuleService extends AbstractExtendService<IAutoFormatRule> {
	public static final String ID = "com.fenvoza.article.service.AutoFormatRuleService";

	/**
	 * Elements written without an end tag.
	 */
	public static final Set<String> VOID_ELEMENTS = Set.of("area", "base", "br", "col", "embed", "hr", "img", "input", "link", "meta",
			"param", "source", "track", "wbr");

	public AutoFormatRuleService() {
		super(ID);
	}

	/**
	 * Columns ID and Name (in the current language) of every registered rule.
	 */
	public static DataTable getRuleDataTable() {
		DataTable dt = new DataTable("ID", "Name");
		for (IAutoFormatRule rule : new AutoFormatRuleService().getAll()) {
			dt.insertRow(rule.getExtendItemID(), Lang.get(rule.getExtendItemName()));
		}
		return dt;
	}

	/**
	 * Parses an HTML fragment; element names are lower case. The children of the returned node are
	 * the fragment's top-level nodes. Text and attribute values keep the source's entities as
	 * written ("&nbsp;" stays six characters), as the rules read and insert them.
	 */
	public static Node parseHtml(String html) {
		try {
			DOMFragmentParser parser = new DOMFragmentParser();
			parser.setProperty("http://cyberneko.org/html/properties/names/elems", "lower");
			DocumentFragment fragment = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument().createDocumentFragment();
			parser.parse(new InputSource(new StringReader(html == null ? "" : html.replace("&", "&amp;"))), fragment);
			return fragment;
		} catch (Exception e) {
			throw new IllegalStateException("HTML parse failed: " + e.getMessage(), e);
		}
	}

	/**
	 * Writes the node's children back as HTML. Characters that the charset cannot hold, and the
	 * no-break space, are written as entities.
	 */
	public static String toString(Node node, String charset) {
		StringBuilder sb = new StringBuilder();
		CharsetEncoder encoder = Charset.forName(charset).newEncoder();
		for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
			write(child, sb, encoder);
		}
		return sb.toString();
	}

	private static void write(Node node, StringBuilder sb, CharsetEncoder encoder) {
		switch (node.getNodeType()) {
		case Node.ELEMENT_NODE:
			String name = node.getNodeName();
			sb.append('<').append(name);
			NamedNodeMap attributes = node.getAttributes();
			for (int i = 0; i < attributes.getLength(); i++) {
				sb.append(' ').append(attributes.item(i).getNodeName()).append("=\"");
				encode(attributes.item(i).getNodeValue().replace("\"", "&quot;"), sb, encoder);
				sb.append('"');
			}
			sb.append('>');
			if (VOID_ELEMENTS.contains(name)) {
				return;
			}
			for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
				write(child, sb, encoder);
			}
			sb.append("</").append(name).append('>');
			break;
		case Node.TEXT_NODE:
			// The parser resolves no entities in scripts and styles: undo parseHtml's "&amp;" there.
			String parent = node.getParentNode() == null ? "" : node.getParentNode().getNodeName();
			String text = node.getNodeValue();
			encode("script".equals(parent) || "style".equals(parent) ? text.replace("&amp;", "&") : text, sb, encoder);
			break;
		case Node.COMMENT_NODE:
			sb.append("<!--").append(node.getNodeValue().replace("&amp;", "&")).append("-->");
			break;
		case Node.CDATA_SECTION_NODE:
			sb.append(node.getNodeValue());
			break;
		default:
			break;
		}
	}

	private static void encode(String s, StringBuilder sb, CharsetEncoder encoder) {
		s.codePoints().forEach(cp -> {
			String ch = Character.toString(cp);
			sb.append(cp == 0xa0 ? "&nbsp;" : encoder.canEncode(ch) ? ch : "&#" + cp + ";");
		});
	}

	/**
	 * Trims white space, the ideographic space (U+3000) and the no-break space (U+00A0, or "&nbsp;"
	 * as parseHtml leaves it in text).
	 */
	public static String trim(String s) {
		return s == null ? null : s.replaceAll("^(\\s|\u3000|\u00a0|&nbsp;)+|(\\s|\u3000|\u00a0|&nbsp;)+$", "");
	}

	/**
	 * The first text node below the node, depth first, or null.
	 */
	public static Node getFirstTextNode(Node node) {
		for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child.getNodeType() == Node.TEXT_NODE) {
				return child;
			}
			Node text = getFirstTextNode(child);
			if (text != null) {
				return text;
			}
		}
		return null;
	}
}
