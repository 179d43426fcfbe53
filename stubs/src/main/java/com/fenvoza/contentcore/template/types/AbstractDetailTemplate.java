// Stand-in for the host: a detail template type; it only builds the context ("Content" with the content's and its body's fields, Site, Catalog).
package com.fenvoza.contentcore.template.types;

import com.fenvoza.contentcore.IContent;
import com.fenvoza.framework.collection.Mapx;
import com.fenvoza.framework.extend.IExtendItem;
import com.fenvoza.framework.orm.DAO;
import com.fenvoza.framework.template.AbstractExecuteContext;
import com.fenvoza.schema.ZCContent;

public abstract class AbstractDetailTemplate implements IExtendItem {
	public abstract String getPluginID();

	public abstract String getVarPrefix(Mapx<String, Object> data);

	public AbstractExecuteContext getContext(IContent content, String platformID, boolean preview) {
		AbstractExecuteContext context = AbstractCatalogListTemplate.newContext(content.getSiteID(), content.getCatalogID(), platformID, preview);
		Mapx<String, Object> map = new Mapx<String, Object>();
		for (String column : new ZCContent().columnNames()) {
			map.put(column, content.getField(column));
		}
		DAO<?> dao = content.getExtendDAO();
		if (dao != null) {
			for (String column : dao.columnNames()) {
				Object v = content.getField(column);
				map.putIfAbsent(column, v != null ? v : dao.getV(column));
			}
		}
		context.addDataVariable("Content", map);
		return context;
	}
}
