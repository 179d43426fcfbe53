/*
 * When catalogs are deleted from the recycle bin, finds the article content of those catalogs held
 * in BZCContent and hands its IDs to the article recycle bin handler within the given transaction.
 */
package com.fenvoza.article.action;

import com.fenvoza.article.ArticleContentType;
import com.fenvoza.contentcore.point.CatalogRecycleBinDeleteAction;
import com.fenvoza.framework.data.DataTable;
import com.fenvoza.framework.data.Q;
import com.fenvoza.framework.data.Transaction;
import com.fenvoza.framework.extend.ExtendException;
import com.fenvoza.framework.utility.ObjectUtil;
import com.fenvoza.platform.service.RecycleBinService;

/**
 * 栏目回收站中删除文档内容
 * 
 * 
 */
public class ArticleCatalogRecycleBinDeleteAction extends CatalogRecycleBinDeleteAction {
	@Override
	public void execute(String[] ids, Transaction trans) throws ExtendException {
		// Picks article rows in BZCContent whose catalog is among ids and whose ID no longer
		// appears in ZCContent, leaving out content that still exists there.
		DataTable dt = new Q().select("ID").from("BZCContent").where().in("catalogid", ids)
				.and().not().exists().braceLeft().select("1").from("ZCContent").where().eq2(
						"id", "BZCContent.ID").braceRight().and().eq("ContentTypeID",
						ArticleContentType.TypeID).fetch();
		// With no such rows, the article recycle bin handler is not called.
		if (dt.getRowCount() > 0) {
			String[] backIDs = ObjectUtil.toStringArray(dt.getColumnValues(0));
			RecycleBinService.getInstance().get(ArticleContentType.TypeID).executeDeleteAction(backIDs, trans);
		}
	}

	@Override
	public boolean isUsable() {
		return true;
	}
}
