// Stand-in for the host: settings come from System properties only (no settings file).
package com.fenvoza.framework;

public class Config {
	public static String getValue(String key, String defaultValue) {
		return System.getProperty(key, defaultValue);
	}

	public static String getGlobalCharset() {
		return "UTF-8";
	}

	public static boolean isDebugMode() {
		return false;
	}
}
