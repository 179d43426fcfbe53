// Stand-in for the host: a pass-through; the host would link the catalog's hot words in the HTML.
package com.fenvoza.wordmanage.bl;

public class HotWordBL {
	public static String hotwordDeal(String html, long catalogID) {
		return html;
	}
}
