// Stand-in for the host: site business logic (current site, preview address of a site's folder).
package com.fenvoza.contentcore.bl;

import com.fenvoza.contentcore.util.SiteUtil;
import com.fenvoza.framework.Current;

public class SiteBL {
	/**
	 * The SiteID value of the current request (UIFacade's Request, held by Current), else site 1.
	 */
	public static long getCurrentSite() {
		long siteID = Current.local().request.getLong("SiteID");
		return siteID > 0 ? siteID : 1;
	}

	/**
	 * The URL prefix under which the host serves the site's folder (host.data.dir/site<ID>/).
	 */
	public static String getPreviewPrefix(long siteID) {
		return "/preview/" + SiteUtil.getPath(siteID) + "/";
	}
}
