// Stand-in for the host: content business logic (title check, loading a content through its registered type).
package com.fenvoza.contentcore.bl;

import com.fenvoza.contentcore.AbstractContent;
import com.fenvoza.contentcore.AbstractContentType;
import com.fenvoza.contentcore.IContent;
import com.fenvoza.framework.data.Q;
import com.fenvoza.framework.extend.ExtendManager;
import com.fenvoza.schema.ZCContent;

public class ContentBL {
	/**
	 * The number of other contents (ID not excludeID) with that title in that catalog and site.
	 */
	public static int sameTitleCount(String title, long catalogID, long siteID, long excludeID) {
		return new Q("select count(1) from ZCContent where Title=? and CatalogID=? and SiteID=? and ID<>?", title, catalogID, siteID,
				excludeID).executeInt();
	}

	public static IContent loadContent(ZCContent dao) {
		AbstractContentType type = ExtendManager.getItem("ContentType", dao.getContentTypeID());
		AbstractContent<?> c = (AbstractContent<?>) type.newContent();
		c.loadWithDAO(dao, null);
		return c;
	}
}
