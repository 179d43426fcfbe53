/*
 * Builds the template context for an article detail page. It takes the base detail context and
 * pulls the "Content" map out of it. The body is split on ArticleBL.PAGE_BREAK and only the page
 * chosen by the "_PageIndex" property is kept, along with a matching page title. That text then
 * passes through preview-path correction, resource-path handling, comment handling and hot-word
 * handling before it replaces "Content". The other methods supply the template's ID, name key,
 * plugin ID and the "Article" variable prefix.
 */
package com.fenvoza.article.template;

import com.fenvoza.article.bl.ArticleBL;
import com.fenvoza.contentcore.IContent;
import com.fenvoza.contentcore.resource.ResourceBL;
import com.fenvoza.contentcore.template.types.AbstractDetailTemplate;
import com.fenvoza.contentcore.util.ContentCoreUtil;
import com.fenvoza.framework.collection.Mapx;
import com.fenvoza.framework.template.AbstractExecuteContext;
import com.fenvoza.framework.utility.ObjectUtil;
import com.fenvoza.framework.utility.StringUtil;
import com.fenvoza.wordmanage.bl.HotWordBL;

public class ArticleDetailTemplate extends AbstractDetailTemplate {
	public static final String ID = "ArticleDetail";

	@Override
	public String getExtendItemID() {
		return ID;
	}

	@Override
	public String getExtendItemName() {
		return "@{Article.Template.Detail}";
	}

	/**
	 * 获得详情模板上下文
	 * @param content
	 * @param platformID
	 * @param preview
	 * @return
	 */
	@Override
	public AbstractExecuteContext getContext(IContent content, String platformID, boolean preview) {
		AbstractExecuteContext context = super.getContext(content, platformID, preview);
		Mapx<String, Object> map = (Mapx) context.evalMap("Content");
		// PageBreakBar is always defined, as an empty string, so templates can reference it even
		// when the body has no page breaks.
		context.addDataVariable("PageBreakBar", "");
		if (map != null) {
			String bodyText = map.getString("BodyText");
			bodyText = ArticleBL.getPagedArticleBody(bodyText, content.getSiteID(), platformID);
			// The page count comes from the same split used below. A body with two page-break
			// markers gives ContentPageSize 3.
			map.put("ContentPageSize", StringUtil.splitEx(bodyText, ArticleBL.PAGE_BREAK).length);
			if (ObjectUtil.notEmpty(bodyText) && bodyText.indexOf(ArticleBL.PAGE_BREAK) > -1) {
				String[] pageContent = StringUtil.splitEx(bodyText, ArticleBL.PAGE_BREAK);
				// _PageIndex is used as a zero-based index into the split pages, so 0 selects the
				// text before the first marker.
				int pageIndex = content.getProperties().getInt("_PageIndex");
				bodyText = pageContent[pageIndex];
				String[] pageTitles = StringUtil.splitEx(map.getString("PageTitles"), "|");
				// PageTitles holds one "|"-separated title per page. If it has fewer entries than
				// the index needs, the article Title is used. For example, "A|B" with page index 2
				// falls back to Title.
				if (pageTitles != null && pageIndex < pageTitles.length) {
					map.put("PageTitle", pageTitles[pageIndex]);
				} else {
					map.put("PageTitle", map.getString("Title"));
				}
			}
			// The path, comment and hot-word steps run only on non-empty text. Their order matters
			// because each step works on the output of the one before.
			if (ObjectUtil.notEmpty(bodyText)) {
				bodyText = ContentCoreUtil.correctPreviewPath(bodyText, content.getSiteID());
				bodyText = ResourceBL.dealPath(bodyText, context);
				bodyText = ArticleBL.dealComments(bodyText);
				bodyText = HotWordBL.hotwordDeal(bodyText, content.getCatalogID());
			}
			// Content now holds only the selected page, not the whole article body.
			map.put("Content", bodyText);
		}
		return context;
	}

	public String getPluginID() {
		return "com.fenvoza.article";
	}

	@Override
	public String getVarPrefix(Mapx<String, Object> data) {
		return "Article";
	}

}
