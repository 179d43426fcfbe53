// Stand-in for the host: base of UI classes; Request (names match in any case) and Response are the current thread's maps held by Current.
package com.fenvoza.framework;

import com.fenvoza.framework.collection.CaseIgnoreMapx;
import com.fenvoza.framework.collection.Mapx;

public class UIFacade {
	public static class RequestData extends CaseIgnoreMapx<String, Object> {
	}

	public static class ResponseData extends Mapx<String, Object> {
	}

	protected RequestData Request = Current.local().request;
	protected ResponseData Response = Current.local().response;

	protected String $V(String name) {
		return Request.getString(name);
	}

	protected long $L(String name) {
		return Request.getLong(name);
	}

	protected void $S(String name, Object value) {
		Response.put(name, value);
	}

	protected void success(String msg) {
		Response.put("Status", 1);
		Response.put("Message", msg);
	}

	protected void fail(String msg) {
		Response.put("Status", 0);
		Response.put("Message", msg);
	}
}
