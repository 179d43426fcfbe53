// Stand-in for the host: a catalog list template type; it only builds the context (Site and Catalog maps) that its tags run in.
package com.fenvoza.contentcore.template.types;

import com.fenvoza.contentcore.util.CatalogUtil;
import com.fenvoza.contentcore.util.SiteUtil;
import com.fenvoza.framework.collection.Mapx;
import com.fenvoza.framework.extend.IExtendItem;
import com.fenvoza.framework.orm.DAO;
import com.fenvoza.framework.template.AbstractExecuteContext;
import com.fenvoza.schema.ZCCatalog;

public abstract class AbstractCatalogListTemplate implements IExtendItem {
	public abstract String getPluginID();

	public AbstractExecuteContext getContext(ZCCatalog catalog, String platformID, boolean preview) {
		return newContext(catalog.getSiteID(), catalog.getID(), platformID, preview);
	}

	static AbstractExecuteContext newContext(long siteID, long catalogID, String platformID, boolean preview) {
		AbstractExecuteContext context = new AbstractExecuteContext() {
		};
		context.addDataVariable("Site", toMap(SiteUtil.getDAO(siteID), siteID));
		context.addDataVariable("Catalog", toMap(CatalogUtil.getDAO(catalogID), catalogID));
		context.addDataVariable("PlatformID", platformID);
		context.addDataVariable("Preview", preview);
		return context;
	}

	private static Mapx<String, Object> toMap(DAO<?> dao, long id) {
		Mapx<String, Object> map = dao == null ? new Mapx<String, Object>() : dao.toMapx();
		map.put("ID", id);
		return map;
	}
}
