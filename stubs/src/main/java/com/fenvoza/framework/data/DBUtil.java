// Stand-in for the host: database helpers.
package com.fenvoza.framework.data;

public class DBUtil {
	public static int getCount(Q q) {
		return new Q("select count(1) from (" + q.getSQL() + ") t", q.getParams().toArray()).executeInt();
	}
}
