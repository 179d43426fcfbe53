// Stand-in for the host: an element of the HTML tree; live attribute map and child list, serialised back to HTML.
package com.fenvoza.framework.ui.html;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.fenvoza.framework.collection.Mapx;

public class HtmlElement extends HtmlNode {
	private static final Set<String> VOID = Set.of("area", "base", "br", "col", "embed", "hr", "img", "input", "link", "meta", "param",
			"source", "track", "wbr");
	private final String tagName;
	private final Mapx<String, String> attributes = new Mapx<String, String>();
	private final List<HtmlNode> children = new ArrayList<HtmlNode>();

	public HtmlElement(String tagName) {
		this.tagName = tagName;
	}

	@Override
	public int getType() {
		return 3;
	}

	public String getTagName() {
		return tagName;
	}

	public String attributeValue(String name) {
		return attributes.get(name);
	}

	public String getAttribute(String name) {
		return attributes.get(name);
	}

	public void setAttribute(String name, String value) {
		attributes.put(name, value);
	}

	public void removeAttribute(String name) {
		attributes.remove(name);
	}

	public Mapx<String, String> getAttributes() {
		return attributes;
	}

	public Map<String, String> attributes() {
		return attributes;
	}

	public List<HtmlNode> getChildren() {
		return children;
	}

	public List<HtmlElement> elements() {
		List<HtmlElement> list = new ArrayList<HtmlElement>();
		for (HtmlNode n : children) {
			if (n instanceof HtmlElement) {
				list.add((HtmlElement) n);
			}
		}
		return list;
	}

	/**
	 * The text of all descendant text nodes.
	 */
	public String getText() {
		StringBuilder sb = new StringBuilder();
		for (HtmlNode n : children) {
			sb.append(n instanceof HtmlText ? ((HtmlText) n).getText() : ((HtmlElement) n).getText());
		}
		return sb.toString();
	}

	public void addChild(HtmlNode node) {
		children.add(node);
		node.setParent(this);
	}

	public void setInnerHTML(String html) {
		children.clear();
		HtmlParser.parseFragment(html, this);
	}

	public String getInnerHTML() {
		StringBuilder sb = new StringBuilder();
		for (HtmlNode n : children) {
			n.write(sb);
		}
		return sb.toString();
	}

	@Override
	void write(StringBuilder sb) {
		sb.append('<').append(tagName);
		attributes.forEach((k, v) -> sb.append(' ').append(k).append("=\"").append(v == null ? "" : v.replace("&", "&amp;").replace("\"", "&quot;")).append('"'));
		if (VOID.contains(tagName)) {
			sb.append(" />");
			return;
		}
		sb.append('>').append(getInnerHTML()).append("</").append(tagName).append('>');
	}
}
