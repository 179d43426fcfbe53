// Stand-in for the host: the same as Lang.get.
package com.fenvoza.framework.i18n;

public class LangUtil {
	public static String get(String key) {
		return Lang.get(key);
	}
}
