// Stand-in for the host: the map of the framework, with typed getters.
package com.fenvoza.framework.collection;

import java.util.LinkedHashMap;

public class Mapx<K, V> extends LinkedHashMap<K, V> {
	private static final long serialVersionUID = 1L;

	public String getString(Object key) {
		Object v = get(key);
		return v == null ? null : String.valueOf(v);
	}

	public long getLong(Object key) {
		return toLong(get(key));
	}

	/**
	 * 0 when null or not numeric.
	 */
	public static long toLong(Object v) {
		if (v instanceof Number) {
			return ((Number) v).longValue();
		}
		try {
			return v == null ? 0 : Long.parseLong(v.toString().trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public int getInt(Object key) {
		return (int) getLong(key);
	}

	public boolean getBoolean(Object key) {
		Object v = get(key);
		return v != null && (Boolean.TRUE.equals(v) || "true".equalsIgnoreCase(v.toString()));
	}
}
