// Stand-in for the host: content IDs from max(ID) of ZCContent and BZCContent and a counter, no number table.
package com.fenvoza.contentcore.util;

import com.fenvoza.framework.data.Q;

public class ContentMaxNo {
	private static long last;

	public static synchronized long getMaxID() {
		long max = Math.max(new Q("select max(ID) from ZCContent").executeLong(), new Q("select max(ID) from BZCContent").executeLong());
		last = Math.max(last, max) + 1;
		return last;
	}
}
