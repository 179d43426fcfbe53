// Stand-in for the host: site lookups; a site's files live under <host.data.dir>/site<ID>/.
package com.fenvoza.contentcore.util;

import java.nio.file.Paths;

import com.fenvoza.framework.Config;
import com.fenvoza.schema.ZCSite;

public class SiteUtil {
	public static ZCSite getDAO(long siteID) {
		ZCSite site = new ZCSite();
		site.setV("ID", siteID);
		return site.fill() ? site : null;
	}

	/**
	 * The site's folder name under the data folder, as the preview address uses it.
	 */
	public static String getPath(long siteID) {
		return "site" + siteID;
	}

	public static String getAbsolutePath(long siteID) {
		return Paths.get(Config.getValue("host.data.dir", "./data"), getPath(siteID)).toAbsolutePath().normalize() + "/";
	}
}
