/*
 * Registers the article list template: a catalog list template identified by the "ArticleList" ID
 * and the article plugin ID.
 */
package com.fenvoza.article.template;

import com.fenvoza.contentcore.template.types.AbstractCatalogListTemplate;

public class ArticleListTemplate extends AbstractCatalogListTemplate {
	public static final String ID = "ArticleList";

	@Override
	public String getExtendItemID() {
		return ID;
	}

	@Override
	public String getExtendItemName() {
		return "@{Article.Template.List}";
	}

	@Override
	public String getPluginID() {
		return "com.fenvoza.article";
	}

}
