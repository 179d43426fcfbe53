// Stand-in for the host: the per-thread request context (one Transaction, one value map, the UI request and response maps).
package com.fenvoza.framework;

import com.fenvoza.framework.collection.Mapx;
import com.fenvoza.framework.data.Transaction;
import com.fenvoza.framework.utility.Errorx;

public class Current {
	private static final ThreadLocal<Current> LOCAL = ThreadLocal.withInitial(Current::new);
	private Transaction transaction;
	final Mapx<String, Object> values = new Mapx<>();
	public final UIFacade.RequestData request = new UIFacade.RequestData();
	public final UIFacade.ResponseData response = new UIFacade.ResponseData();

	public static Current local() {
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
		Errorx.clear();
	}
}
