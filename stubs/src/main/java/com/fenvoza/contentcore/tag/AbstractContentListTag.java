// Stand-in for the host: a content list tag run by execute(context) as the template engine would; attributes read: catalogid, catalog, count, loadcontent.
package com.fenvoza.contentcore.tag;

import com.fenvoza.contentcore.util.CatalogUtil;
import com.fenvoza.framework.data.DataRow;
import com.fenvoza.framework.data.DataTable;
import com.fenvoza.framework.data.Q;
import com.fenvoza.framework.template.AbstractExecuteContext;
import com.fenvoza.framework.template.AbstractTag;
import com.fenvoza.framework.utility.NumberUtil;
import com.fenvoza.framework.utility.StringUtil;

public abstract class AbstractContentListTag extends AbstractTag {
	protected DataTable data;
	protected boolean loadContent;
	protected AbstractExecuteContext context;
	protected long siteID;

	public abstract String getEditURL();

	public abstract boolean isEditEnable();

	public abstract String getItemName();

	public abstract String getContentType();

	public abstract void invokeTagSqlExtend(AbstractExecuteContext context, Q qb);

	public abstract void dealExtend();

	public abstract void dealContent();

	public abstract void dealLink(DataRow row);

	public abstract Q loadContentQueryBuilder();

	public DataTable execute(AbstractExecuteContext ctx) {
		context = ctx;
		siteID = ctx.evalLong("Site.ID");
		loadContent = "true".equalsIgnoreCase(getAttribute("loadcontent"));
		Q qb = loadContentQueryBuilder();
		qb.append(" and a.ContentTypeID=?", getContentType());
		String catalogID = getAttribute("catalogid");
		long id = NumberUtil.isLong(catalogID) ? Long.parseLong(catalogID) : 0;
		if (id == 0 && StringUtil.isNotEmpty(getAttribute("catalog"))) {
			id = CatalogUtil.getIDByName(siteID, getAttribute("catalog"));
		}
		if (id != 0) {
			qb.append(" and a.CatalogID=?", id);
		}
		invokeTagSqlExtend(ctx, qb);
		qb.append(" order by a.TopFlag desc, a.OrderFlag desc, a.ID desc");
		int count = NumberUtil.isInt(getAttribute("count")) ? Integer.parseInt(getAttribute("count")) : 0;
		data = count > 0 ? qb.fetch(count, 0) : qb.fetch();
		dealContent();
		for (DataRow row : data) {
			dealLink(row);
		}
		dealExtend();
		return data;
	}
}
