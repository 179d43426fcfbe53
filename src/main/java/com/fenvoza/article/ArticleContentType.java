/*
 * Describes articles to the content core: a fixed type ID, a localized name, icons, list and
 * editor pages, and template type IDs. Each article keeps its body in a ZCArticleBody row, so
 * hasExtendTable returns true and createExtendDAOInstance supplies that DAO, while newContent
 * builds ArticleContent objects.
 */
package com.fenvoza.article;

import com.fenvoza.contentcore.AbstractContentType;
import com.fenvoza.contentcore.IContent;
import com.fenvoza.framework.i18n.Lang;
import com.fenvoza.framework.orm.DAO;
import com.fenvoza.schema.ZCArticleBody;

/**
 * 文章内容类型
 */
public class ArticleContentType extends AbstractContentType {
	public static final String TypeID = "Article";
	/**
	 * A language key, not display text: getExtendItemName resolves it through Lang.get, whereas
	 * getCatalogName returns the key itself.
	 */
	public static final String TypeName = "@{Article.TypeName}";
	/**
	 * Built once at class load from the body table's name plus ".ID", and returned by
	 * getDataImpIdKey.
	 */
	public static final String DATAIMPORTIDKEY = new ZCArticleBody().table()
			+ ".ID";

	@Override
	public String getExtendItemID() {
		return TypeID;
	}

	@Override
	public String getExtendItemName() {
		return Lang.get(TypeName);
	}

	@Override
	public String getCatalogIcon() {
		return "article/images/articleCatalog.gif";
	}

	@Override
	public String getDetailIcon() {
		return "article/images/article.gif";
	}

	@Override
	public String getListURL() {
		return "article/articleList.zhtml";
	}

	@Override
	public String getEditorURL() {
		return "article/articleEditor.zhtml?CatalogID={CatalogID}&ContentID={ID}";
	}

	@Override
	public String getQuickEditURL() {
		return "article/articleQuickEditor.zhtml?CatalogID={CatalogID}&ContentID={ID}";
	}

	@Override
	public String getCatalogName() {
		return TypeName;
	}

	@Override
	public String getListTemplateTypeID() {
		return "ArticleList";
	}

	@Override
	public String getDetailTemplateTypeID() {
		return "ArticleDetail";
	}

	@Override
	public IContent newContent() {
		return new ArticleContent();
	}

	@Override
	public String getDataImpIdKey() {
		return DATAIMPORTIDKEY;
	}

	@Override
	public DAO<?> createExtendDAOInstance() {
		return new ZCArticleBody();
	}

	@Override
	public boolean hasExtendTable() {
		return true;
	}
}
