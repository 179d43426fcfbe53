// Stand-in for the host: a text node; its text is HTML source (entities stay as written and are written back as they are).
package com.fenvoza.framework.ui.html;

public class HtmlText extends HtmlNode {
	private String text;

	public HtmlText(String text) {
		this.text = text;
	}

	@Override
	public int getType() {
		return 2;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	@Override
	void write(StringBuilder sb) {
		sb.append(text);
	}
}
