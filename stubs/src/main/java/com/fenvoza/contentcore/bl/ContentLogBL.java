// Stand-in for the host: the content operation log, written as a log line instead of a table row.
package com.fenvoza.contentcore.bl;

import com.fenvoza.contentcore.IContent;
import com.fenvoza.framework.utility.LogUtil;
import com.fenvoza.schema.ZCContent;

public class ContentLogBL {
	public static void success(IContent c, String action, String detail) {
		LogUtil.info(line(c.getID(), c.getField("Title"), action, detail));
	}

	public static void success(ZCContent c, String action, String detail) {
		LogUtil.info(line(c.getID(), c.getTitle(), action, detail));
	}

	public static void fail(IContent c, String action, String detail) {
		LogUtil.warn(line(c.getID(), c.getField("Title"), action, detail) + " failed");
	}

	private static String line(long id, Object title, String action, String detail) {
		return "Content " + action + ": ID=" + id + ", Title=" + title + (detail == null ? "" : ", " + detail);
	}
}
