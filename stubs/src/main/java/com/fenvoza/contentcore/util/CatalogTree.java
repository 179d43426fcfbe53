// Stand-in for the host: the catalogs of a site (optionally of one content type, below one parent) as a flat table in tree order; type and the load flag are not used.
package com.fenvoza.contentcore.util;

import com.fenvoza.framework.data.DataTable;
import com.fenvoza.framework.data.Q;
import com.fenvoza.framework.utility.StringUtil;
import com.fenvoza.schema.ZCCatalog;

public class CatalogTree {
	private long siteID, parentID;
	private String contentType;

	public void setSiteID(long siteID) {
		this.siteID = siteID;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public void setParentID(long parentID) {
		this.parentID = parentID;
	}

	public void setType(String type) {
	}

	public DataTable loadTreeTable(boolean flag) {
		Q q = new Q("select ID,ParentID,Name,InnerCode,TreeLevel,ContentType from ZCCatalog where SiteID=?", siteID);
		if (StringUtil.isNotEmpty(contentType)) {
			q.append(" and ContentType=?", contentType);
		}
		ZCCatalog parent = parentID == 0 ? null : CatalogUtil.getDAO(parentID);
		if (parent != null) {
			q.append(" and InnerCode like ? and ID<>?", parent.getInnerCode() + "%", parentID);
		}
		return q.append(" order by InnerCode").fetch();
	}
}
