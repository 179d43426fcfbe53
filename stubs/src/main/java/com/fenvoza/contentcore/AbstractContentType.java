// Stand-in for the host: a content type (extend item of service "ContentType"); only loading a content is done here.
package com.fenvoza.contentcore;

import com.fenvoza.framework.extend.IExtendItem;
import com.fenvoza.framework.orm.DAO;
import com.fenvoza.schema.ZCContent;

public abstract class AbstractContentType implements IExtendItem {
	public abstract String getCatalogIcon();

	public abstract String getDetailIcon();

	public abstract String getListURL();

	public abstract String getEditorURL();

	public abstract String getQuickEditURL();

	public abstract String getCatalogName();

	public abstract String getListTemplateTypeID();

	public abstract String getDetailTemplateTypeID();

	public abstract IContent newContent();

	public abstract String getDataImpIdKey();

	public abstract DAO<?> createExtendDAOInstance();

	public abstract boolean hasExtendTable();

	/**
	 * The content with its row and extend row, or null when there is no such row.
	 */
	public IContent loadContent(long contentID) {
		ZCContent row = new ZCContent();
		row.setV("ID", contentID);
		if (!row.fill()) {
			return null;
		}
		AbstractContent<?> c = (AbstractContent<?>) newContent();
		c.loadWithDAO(row, null);
		return c;
	}
}
