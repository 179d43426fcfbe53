package com.fenvoza.article;

import com.fenvoza.framework.Current;
import com.fenvoza.framework.Host;
import com.fenvoza.framework.User;
import com.fenvoza.framework.collection.Mapx;
import com.fenvoza.framework.extend.ExtendManager;
import com.fenvoza.platform.AbstractAPIMethod;
import com.fenvoza.platform.api.APIRequest;
import com.fenvoza.platform.api.APIResponse;

import java.nio.file.Files;

/**
 * Starts the host once per test run on an in-memory database, signed in as admin, and calls
 * the registered API methods as the host's dispatcher does.
 */
public class TestHost {
	public static synchronized void init() {
		try {
			if (System.getProperty("host.data.dir") == null) {
				System.setProperty("host.db.url", "jdbc:h2:mem:test;DB_CLOSE_DELAY=-1;MODE=MySQL;DATABASE_TO_UPPER=FALSE;CASE_INSENSITIVE_IDENTIFIERS=TRUE");
				System.setProperty("host.data.dir", Files.createTempDirectory("host").toString());
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		Host.init();
		Current.clear();
		User.setCurrent("admin");
	}

	/** Calls API method id with name/value pairs; hasFile is false unless fileItems are given. */
	public static APIResponse api(String id, Object... pairs) {
		Mapx<String, Object> params = new Mapx<String, Object>();
		params.put("hasFile", false);
		for (int i = 0; i < pairs.length; i += 2) {
			params.put((String) pairs[i], pairs[i + 1]);
		}
		Current.clear();
		APIResponse response = new APIResponse();
		AbstractAPIMethod method = ExtendManager.getItem("API", id);
		method.execute(new APIRequest(params), response);
		return response;
	}
}
