// Stand-in for the host: catalog lookups by ID, inner code and name, and the registered content types; no caching.
package com.fenvoza.contentcore.util;

import java.util.Map;

import com.fenvoza.framework.data.DataTable;
import com.fenvoza.framework.data.Q;
import com.fenvoza.framework.extend.ExtendManager;
import com.fenvoza.framework.extend.IExtendItem;
import com.fenvoza.framework.i18n.Lang;
import com.fenvoza.framework.orm.DAOSet;
import com.fenvoza.framework.utility.NumberUtil;
import com.fenvoza.schema.ZCCatalog;

public class CatalogUtil {
	public static ZCCatalog getDAO(long catalogID) {
		ZCCatalog catalog = new ZCCatalog();
		catalog.setV("ID", catalogID);
		return catalog.fill() ? catalog : null;
	}

	public static ZCCatalog getDAO(String catalogID) {
		return NumberUtil.isLong(catalogID) ? getDAO(Long.parseLong(catalogID)) : null;
	}

	public static ZCCatalog getDAOByInnerCode(String innerCode) {
		DAOSet<ZCCatalog> set = new ZCCatalog().query(new Q("where InnerCode=?", innerCode));
		return set.size() > 0 ? set.get(0) : null;
	}

	public static long getIDByName(long siteID, String name) {
		DataTable dt = new Q("select ID from ZCCatalog where SiteID=? and Name=?", siteID, name).fetch();
		return dt.getRowCount() > 0 ? dt.getLong(0, "ID") : 0;
	}

	/**
	 * ID and Name of the registered content types; the request is not read.
	 */
	public static DataTable getContentTypes(Map<String, ?> request) {
		DataTable dt = new DataTable("ID", "Name");
		for (IExtendItem type : ExtendManager.<IExtendItem>getItems("ContentType")) {
			dt.insertRow(type.getExtendItemID(), Lang.get(type.getExtendItemName()));
		}
		return dt;
	}
}
