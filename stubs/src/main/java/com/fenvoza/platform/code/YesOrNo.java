// Stand-in for the host: the Y/N code.
package com.fenvoza.platform.code;

public class YesOrNo {
	public static boolean isYes(String value) {
		return "Y".equals(value);
	}
}
