// Stand-in for the host: the front address of a site; one address (setting host.front.url) for every site.
package com.fenvoza.contentcore.property.impl;

import com.fenvoza.framework.Config;

public class FrontAppContextAddr {
	public static String getValue(long siteID, boolean flag) {
		String url = Config.getValue("host.front.url", "http://127.0.0.1:" + Config.getValue("host.http.port", "8080") + "/");
		return url.endsWith("/") ? url : url + "/";
	}
}
