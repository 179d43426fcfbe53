// Stand-in for the host: object checks.
package com.fenvoza.framework.utility;

import java.util.Collection;
import java.util.Map;
import java.util.Objects;

public class ObjectUtil {
	/**
	 * Null, an empty string, collection or map, and the number 0 are empty.
	 */
	public static boolean empty(Object o) {
		return o == null || o instanceof String && ((String) o).isEmpty()
				|| o instanceof Number && ((Number) o).doubleValue() == 0
				|| o instanceof Collection && ((Collection<?>) o).isEmpty() || o instanceof Map && ((Map<?, ?>) o).isEmpty();
	}

	public static boolean notEmpty(Object o) {
		return !empty(o);
	}

	/**
	 * True when v[0] equals one of the later values.
	 */
	public static boolean in(Object... v) {
		for (int i = 1; i < v.length; i++) {
			if (Objects.equals(v[0], v[i])) {
				return true;
			}
		}
		return false;
	}

	public static String[] toStringArray(Object[] arr) {
		String[] r = new String[arr.length];
		for (int i = 0; i < arr.length; i++) {
			r[i] = arr[i] == null ? null : arr[i].toString();
		}
		return r;
	}
}
