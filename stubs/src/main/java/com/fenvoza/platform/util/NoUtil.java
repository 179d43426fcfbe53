// Stand-in for the host: numbering through a counter table ZDMaxNo(NoType, MaxValue) that the host keeps.
package com.fenvoza.platform.util;

import com.fenvoza.framework.data.Q;

public class NoUtil {
	public static synchronized long getMaxID(String noType) {
		new Q("create table if not exists ZDMaxNo(NoType varchar(100) primary key, MaxValue bigint not null)").executeNoQuery();
		long value = new Q("select MaxValue from ZDMaxNo where NoType=?", noType).executeLong() + 1;
		new Q("merge into ZDMaxNo(NoType, MaxValue) key(NoType) values(?, ?)", noType, value).executeNoQuery();
		return value;
	}
}
