// Stand-in for the host: the per-thread request context (one Transaction, one value map, the UI request and response maps).
package com.fenvoza.framework;

import com.fenvoza.framework.collection.Mapx;
import com.fenvoza.framework.data.Transaction;

public class Current {
	private static final ThreadLocal<Current> LOCAL = ThreadLocal.withInitial(Current::new);
	private Transaction transaction;
	private final Mapx<String, Object> values = new Mapx<>();
	final UIFacade.RequestData request = new UIFacade.RequestData();
	final UIFacade.ResponseData response = new UIFacade.ResponseData();

	static Current local() {
		return LOCAL.get();
	}

	public static Transaction getTransaction() {
		Current c = LOCAL.get();
		if (c.transaction == null) {
			c.transaction = new Transaction();
		}
		return c.transaction;
	}

	public static void put(String key, Object value) {
		LOCAL.get().values.put(key, value);
	}

	public static Object get(String key) {
		return LOCAL.get().values.get(key);
	}

	public static void clear() {
		LOCAL.remove();
	}
}
