// Stand-in for the host: the content data API (one content by id, or a page of a content type's rows narrowed by site and catalog).
package com.fenvoza.contentcore;

import com.fenvoza.framework.collection.Mapx;
import com.fenvoza.framework.data.DataTable;
import com.fenvoza.framework.data.Q;
import com.fenvoza.framework.utility.NumberUtil;
import com.fenvoza.platform.AbstractAPIMethod;
import com.fenvoza.platform.api.APIRequest;
import com.fenvoza.platform.api.APIResponse;

public abstract class AbstractContentDataAPIMethod extends AbstractAPIMethod {
	/**
	 * Null when the request names none.
	 */
	protected Long siteid;
	protected Long catalogid;

	public AbstractContentDataAPIMethod() {
		addParam("id", "@{Contentcore.ContentID}", 7, true);
		addParam("siteid", "@{Contentcore.SiteID}", 7, true);
		addParam("catalogid", "@{Contentcore.CatalogID}", 7, true);
		addParam("pageSize", "@{Platform.PageSize}", 8, true);
		addParam("pageindex", "@{Platform.PageIndex}", 8, true);
		addParam("loadextend", "@{Platform.LoadExtend}", 1, true);
		addOutput("", "DataTable", 13, false, "@{Platform.API.DataTable}");
	}

	public abstract String getContentType();

	public abstract DataTable getAlone(long id);

	public abstract void dealData(DataTable dt, String platformID);

	public abstract void dealExtendData(DataTable dt);

	/**
	 * A select whose content table has the alias "a" and which already has a where clause.
	 */
	protected abstract Q getQueryBuilder();

	@Override
	public void execute(APIRequest request, APIResponse response) {
		Mapx<String, Object> params = request.getParameters();
		siteid = params.getLong("siteid") > 0 ? params.getLong("siteid") : null;
		catalogid = params.getLong("catalogid") > 0 ? params.getLong("catalogid") : null;
		response.setDataTable(null, execute(params));
		response.setStatus(1);
	}

	public DataTable execute(Mapx<String, Object> params) {
		DataTable dt;
		if (NumberUtil.isLong(params.getString("id"))) {
			dt = getAlone(params.getLong("id"));
		} else {
			Q q = getQueryBuilder();
			q.append(" and a.ContentTypeID=?", getContentType());
			if (siteid != null) {
				q.append(" and a.SiteID=?", siteid);
			}
			if (catalogid != null) {
				q.append(" and a.CatalogID=?", catalogid);
			}
			q.append(" order by a.OrderFlag desc, a.ID desc");
			int pageSize = params.getInt("pageSize");
			dt = q.fetch(pageSize > 0 ? pageSize : 20, params.getInt("pageindex"));
		}
		dealData(dt, params.getString("platformid"));
		if ("true".equalsIgnoreCase(params.getString("loadextend"))) {
			dealExtendData(dt);
		}
		return dt;
	}
}
