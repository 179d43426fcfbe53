package com.fenvoza.article;

import com.fenvoza.contentcore.AbstractContent;
import com.fenvoza.schema.ZCArticleBody;

/**
 * 文章: a ZCContent row of type Article and its ZCArticleBody row with the same ID.
 */
public class ArticleContent extends AbstractContent<ZCArticleBody> {
	public ArticleContent() {
		super(ArticleContentType.TypeID, new ZCArticleBody());
	}

	/**
	 * BodyText is mandatory, so a title-only article gets an empty body.
	 */
	@Override
	public long insert() {
		if (extend.getBodyText() == null) {
			extend.setBodyText("");
		}
		return super.insert();
	}

	public String getArticleBody() {
		return extend.getBodyText();
	}

	public void setArticleBody(String bodyText) {
		extend.setBodyText(bodyText);
	}
}
