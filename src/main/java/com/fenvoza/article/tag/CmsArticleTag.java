/*
 * Implements the cms:article template list tag on top of AbstractContentListTag.
 * loadContentQueryBuilder supplies the site's contents joined to article bodies, and
 * invokeTagSqlExtend lets registered extensions adjust that query. dealContent adds FirstImage and
 * Content columns, which dealLink fills row by row, rewriting the body when content loading is on.
 * dealExtend attaches content extend data for all catalogs.
 */
package com.fenvoza.article.tag;

import com.fenvoza.article.bl.ArticleBL;
import com.fenvoza.contentcore.resource.ResourceBL;
import com.fenvoza.contentcore.tag.AbstractContentListTag;
import com.fenvoza.contentcore.util.ContentCoreUtil;
import com.fenvoza.contentextend.bl.ContentExtendBL;
import com.fenvoza.framework.data.DataRow;
import com.fenvoza.framework.data.Q;
import com.fenvoza.framework.extend.ExtendManager;
import com.fenvoza.framework.template.AbstractExecuteContext;
import com.fenvoza.wordmanage.bl.HotWordBL;

/**
 * 文章列表标签
 *
 */
public class CmsArticleTag extends AbstractContentListTag {

	@Override
	public String getPrefix() {
		return "cms";
	}

	@Override
	public String getTagName() {
		return "article";
	}

	@Override
	public String getDescription() {
		return "@{Article.Tag.Description}";
	}

	@Override
	public String getExtendItemName() {
		return "@{Article.ArticleTag.Name}";
	}

	@Override
	public String getPluginID() {
		return "com.fenvoza.article";
	}

	@Override
	public String getEditURL() {
		return "article/cmsArticleTag.zhtml";
	}

	@Override
	public boolean isEditEnable() {
		return true;
	}

	@Override
	public String getItemName() {
		return "Article";
	}

	@Override
	public String getContentType() {
		return "Article";
	}

	@Override
	public void invokeTagSqlExtend(AbstractExecuteContext context, Q qb) {
		ExtendManager.invoke("com.fenvoza.article.extend.ArticleTagSqlExtend", new Object[]{context, this, qb});
	}
	
	@Override
	public void dealExtend() {
		ContentExtendBL.dealContentExtendDataForAllCatalogs(data);
	}
	
	@Override
	public void dealContent() {
		data.insertColumn("FirstImage");
		data.insertColumn("Content");
	}
	

	@Override
	public void dealLink(DataRow row) {
		// The row is overwritten with what ArticleBL.dealCopyArticle returns for its map and the
		// loadContent flag, before the body is read.
		row.fill(ArticleBL.dealCopyArticle(row.toMapx(), loadContent));
		if (loadContent) {
			String text = row.getString("BodyText");
			// The first image is taken from the raw body before any path rewriting and then made
			// absolute against the execution context. It stays null when none is found.
			String firstImage = ArticleBL.getFirstImage(text);
			if (firstImage != null) {
				firstImage = ResourceBL.getAbsoluteURL(firstImage, context);
			}
			row.set("FirstImage", firstImage);
			String bodyText = text;
			bodyText = ContentCoreUtil.correctPreviewPath(bodyText, context.evalLong("Site.ID"));
			bodyText = ResourceBL.dealPath(bodyText, context);
			bodyText = ArticleBL.dealComments(bodyText);
			long catalogid = context.evalLong("Catalog.ID");
			// Hot words use the catalog from the template context, or the row's own catalog when
			// that is 0.
			if (catalogid == 0L) {
				catalogid = row.getLong("CatalogID");
			}
			bodyText = HotWordBL.hotwordDeal(bodyText, catalogid);
			bodyText = ResourceBL.dealPath(bodyText, context);
			row.set("BodyText", bodyText);
			row.set("Content", bodyText);
		}
	}

	@Override
	public Q loadContentQueryBuilder() {
		// The left join keeps contents that have no ZCArticleBody row, and these carry null
		// BodyText and PageTitles.
		return new Q(
				"select a.*, b.BodyText, b.PageTitles from ZCContent a left join ZCArticleBody b on a.ID=b.ID where a.SiteID=?",
				new Object[] { this.siteID });
	}

}
