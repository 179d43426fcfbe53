// Stand-in for the host: logging through java.util.logging.
package com.fenvoza.framework.utility;

import java.util.logging.Logger;

public class LogUtil {
	private static final Logger LOG = Logger.getLogger("host");

	public static void info(String msg) {
		LOG.info(msg);
	}

	public static void warn(String msg) {
		LOG.warning(msg);
	}

	public static void error(String msg) {
		LOG.severe(msg);
	}
}
