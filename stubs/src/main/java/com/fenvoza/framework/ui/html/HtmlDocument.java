// Stand-in for the host: the parsed HTML document, the root of the tree.
package com.fenvoza.framework.ui.html;

import java.util.ArrayList;
import java.util.List;

public class HtmlDocument extends HtmlElement {
	public HtmlDocument() {
		super("#document");
	}

	/**
	 * The elements with this tag, in document order, without those inside another match.
	 */
	public List<HtmlElement> getTopElementsByTagName(String tag) {
		List<HtmlElement> list = new ArrayList<HtmlElement>();
		collect(this, tag, list);
		return list;
	}

	private static void collect(HtmlElement ele, String tag, List<HtmlElement> list) {
		for (HtmlElement c : ele.elements()) {
			if (c.getTagName().equalsIgnoreCase(tag)) {
				list.add(c);
			} else {
				collect(c, tag, list);
			}
		}
	}

	/**
	 * The element at a dotted path of tag names from the root, such as "html.body"; null when missing.
	 */
	public HtmlElement element(String path) {
		HtmlElement ele = this;
		for (String tag : path.split("\\.")) {
			HtmlElement next = null;
			for (HtmlElement c : ele.elements()) {
				if (c.getTagName().equalsIgnoreCase(tag)) {
					next = c;
					break;
				}
			}
			if (next == null) {
				return null;
			}
			ele = next;
		}
		return ele;
	}

	public String getOuterHTML() {
		return getInnerHTML();
	}
}
