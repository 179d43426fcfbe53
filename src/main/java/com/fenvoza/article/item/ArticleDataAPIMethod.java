/*
 * Supplies article rows to the content-data API. The inherited execute does the general listing,
 * while this class provides the base query, single-ID lookup, content type and per-row processing.
 * The loaddetail field, set on every execute call, decides whether body text and page titles are
 * joined in. getAlone, dealData and getQueryBuilder all read it, so they depend on execute having
 * run first on the same instance. In push mode only the article with the highest ID at status 30
 * is returned, optionally limited by the inherited siteid and catalogid.
 */
package com.fenvoza.article.item;

import com.fenvoza.article.bl.ArticleBL;
import com.fenvoza.contentcore.AbstractContentDataAPIMethod;
import com.fenvoza.contentextend.bl.ContentExtendBL;
import com.fenvoza.framework.collection.Mapx;
import com.fenvoza.framework.data.DataRow;
import com.fenvoza.framework.data.DataTable;
import com.fenvoza.framework.data.Q;
import com.fenvoza.framework.utility.ObjectUtil;

/**
 * @Title: ArticleDataAPIMethod.java
 * @Package com.fenvoza.article.item
 * @Description: 查询文章数据API
 */
public class ArticleDataAPIMethod extends AbstractContentDataAPIMethod {
	public final static String ID = "article";

	/**
	 * Per-call state written by execute and read by the query and row-processing methods; it is
	 * reset on each call.
	 */
	protected boolean loaddetail;

	public ArticleDataAPIMethod() {
		this.addOutput("DataTable", "BodyText", 10, false, "@{Article.ArticleContent}");
		this.addOutput("DataTable", "PageTitles", 1, true, "@{Article.PageTitle}");
		this.addOutput("DataTable", "CatalogName", 1, false, "@{Article.ArticleTag.CatalogUsage}");
		this.addParam("loaddetail", "@{Article.ArticleTag.LoadDetailUsage}", 1, true);
		this.addParam("push", "@{Article.Push}", 1, true);
		this.addParam("flag", "@{Article.Flag}", 1, true);
	}

	public String getExtendItemID() {
		return ID;
	}

	public String getExtendItemName() {
		return "@{Article.ArticleDataAPI}";
	}

	@Override
	public DataTable execute(Mapx<String, Object> params) {
		// Only the value "true", in any letter case, turns on push or loaddetail; anything else,
		// including absence, means false.
		boolean push = "true".equalsIgnoreCase(params.getString("push"));
		loaddetail = "true".equalsIgnoreCase(params.getString("loaddetail"));
		if (push) {
			Q q1 = new Q("select Max(ID) from zccontent where Status=? and ContentTypeID=?", new Object[] { 30, getContentType() });
			if (ObjectUtil.notEmpty(siteid)) {
				q1.append(" and SiteID=?", new Object[] { siteid });
			}
			if (ObjectUtil.notEmpty(catalogid)) {
				q1.append(" and CatalogID=?", new Object[] { catalogid });
			}
			// The highest matching ID is used as the single article to return.
			long maxID = q1.executeLong();
			Q q = new Q("select a.*, c.Name as CatalogName from ZCContent a, ZCCatalog c where a.ID=? and a.CatalogID =c.ID", new Object[] { maxID });
			if (loaddetail) {
				// With loaddetail, the inner join on ZCArticleBody returns no row if that article
				// has no body record.
				q = new Q("select a.*, b.BodyText,b.PageTitles, c.Name as CatalogName from ZCContent a, ZCArticleBody b, ZCCatalog c where a.ID=b.ID and a.ID=? and a.CatalogID =c.ID", new Object[] { maxID });
			}
			return q.executeDataTable();
		}
		// Without push, listing goes through the parent class, which calls back into
		// getQueryBuilder and the deal methods.
		return super.execute(params);
	}

	/**
	 * Fetches one article by ID, joined with its catalog name; the body fields are included only
	 * when loaddetail is set.
	 */
	public DataTable getAlone(long id) {
		if (loaddetail) {
			return new Q("select a.*, b.BodyText,b.PageTitles, c.Name as CatalogName from ZCContent a, ZCArticleBody b, ZCCatalog c where a.ID=b.ID and a.ID=? and a.CatalogID =c.ID",
					new Object[] { id }).fetch();
		} else {
			return new Q("select a.*, c.Name as CatalogName from ZCContent a, ZCCatalog c where a.ID=? and a.CatalogID =c.ID", new Object[] { id }).fetch();
		}

	}

	public void dealExtendData(DataTable dt) {
		ContentExtendBL.dealContentExtendData(dt);
	}

	public void dealData(DataTable dt, String platformID) {
		for (DataRow dr : dt) {
			// Each row is replaced with the map ArticleBL builds from it, passing loaddetail so
			// that body handling matches the query used.
			dr.fill(ArticleBL.dealCopyArticle(dr.toMapx(), loaddetail));
		}
	}

	public String getContentType() {
		return "Article";
	}

	protected Q getQueryBuilder() {
		// 当设置loaddetail参数时，加载正文
		if (loaddetail) {
			// Both variants filter to status 30 and inner-join ZCCatalog, so content whose catalog
			// row is missing is left out.
			return new Q("select a.*, b.BodyText, b.PageTitles, c.Name as CatalogName from ZCContent a, ZCArticleBody b, ZCCatalog c where a.ID=b.ID and a.Status=? and a.CatalogID =c.ID", new Object[] { 30 });
		} else {
			return new Q("select a.*,c.Name as CatalogName from ZCContent a, ZCCatalog c where a.Status=? and a.CatalogID =c.ID", new Object[] { 30 });
		}
	}

}
