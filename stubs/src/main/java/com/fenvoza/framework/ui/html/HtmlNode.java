// Stand-in for the host: a node of the HTML tree (2 text, 3 element).
package com.fenvoza.framework.ui.html;

public abstract class HtmlNode {
	private HtmlElement parent;

	public abstract int getType();

	public HtmlElement getParent() {
		return parent;
	}

	public void setParent(HtmlElement parent) {
		this.parent = parent;
	}

	abstract void write(StringBuilder sb);
}
