// Stand-in for the host: a content item as the plug-in sees it (the host's has more members).
package com.fenvoza.contentcore;

import com.fenvoza.framework.collection.Mapx;
import com.fenvoza.framework.data.Transaction;
import com.fenvoza.framework.orm.DAO;
import com.fenvoza.schema.ZCContent;

public interface IContent {
	String getContentTypeID();

	long getID();

	long getSiteID();

	long getCatalogID();

	String getLogoFile();

	ZCContent getContentDAO();

	DAO<?> getExtendDAO();

	Mapx<String, Object> getProperties();

	Object getField(String name);

	void setTransaction(Transaction tran);

	void delete();
}
