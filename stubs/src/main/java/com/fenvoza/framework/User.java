// Stand-in for the host: the signed-in user of the current thread, by name only (no roles or privileges).
package com.fenvoza.framework;

public class User {
	private static final ThreadLocal<String> NAME = new ThreadLocal<>();

	public static void setCurrent(String userName) {
		NAME.set(userName);
	}

	public static String getUserName() {
		return NAME.get();
	}

	public static boolean isLogin() {
		return NAME.get() != null;
	}
}
