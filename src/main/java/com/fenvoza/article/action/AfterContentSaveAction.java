/*
 * After a save, article content gets a history entry and then has its logo file and body text
 * logged as catalog resources under its content and site IDs.
 */
package com.fenvoza.article.action;

import com.fenvoza.article.ArticleContentType;
import com.fenvoza.article.bl.ArticleBL;
import com.fenvoza.contentcore.IContent;
import com.fenvoza.contentcore.point.AfterContentSave;
import com.fenvoza.schema.ZCArticleBody;

/**
 * 更新附件的所属信息
 * 
 * 
 */
public class AfterContentSaveAction extends AfterContentSave {
	@Override
	public boolean isUsable() {
		return true;
	}

	@Override
	public void execute(IContent content) {
		if (!ArticleContentType.TypeID.equals(content.getContentTypeID())) {
			return;
		}
		super.addHistory(content);

		ZCArticleBody body = (ZCArticleBody) content.getExtendDAO();
		String logofile = content.getLogoFile();
		// With no body DAO or a body ID of 0, resource logging is skipped, though history was
		// already added.
		if (body != null && body.getID() != 0) {
			ArticleBL.logCatalogResource(logofile, body.getBodyText(), content.getID(), content
					.getSiteID());
		}

	}
}
