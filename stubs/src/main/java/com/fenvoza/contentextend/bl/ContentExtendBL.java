// Stand-in for the host: a pass-through; the host would add the catalogs' custom fields to the rows.
package com.fenvoza.contentextend.bl;

import com.fenvoza.framework.data.DataTable;

public class ContentExtendBL {
	public static void dealContentExtendData(DataTable dt) {
	}

	public static void dealContentExtendDataForAllCatalogs(DataTable dt) {
	}
}
