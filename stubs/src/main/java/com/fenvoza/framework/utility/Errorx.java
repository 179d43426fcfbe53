// Stand-in for the host: the error messages of the current request (per thread; the host clears them per request).
package com.fenvoza.framework.utility;

import java.util.ArrayList;
import java.util.List;

public class Errorx {
	private static final ThreadLocal<List<String>> ERRORS = ThreadLocal.withInitial(ArrayList::new);

	public static void addError(String msg) {
		ERRORS.get().add(msg);
	}

	public static boolean hasError() {
		return !ERRORS.get().isEmpty();
	}

	/**
	 * The messages, one a line.
	 */
	public static String getAllMessage() {
		return String.join("\n", ERRORS.get());
	}

	public static void clear() {
		ERRORS.get().clear();
	}
}
