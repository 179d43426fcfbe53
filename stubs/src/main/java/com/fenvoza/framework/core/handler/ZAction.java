// Stand-in for the host: keeps the redirect or HTML that a UI method answers with; the dispatcher sends it.
package com.fenvoza.framework.core.handler;

public class ZAction {
	private String redirectURL;
	private String html;

	public void redirect(String url) {
		redirectURL = url;
	}

	public void writeHTML(String html) {
		this.html = html;
	}

	public String getRedirectURL() {
		return redirectURL;
	}

	public String getHTML() {
		return html;
	}
}
