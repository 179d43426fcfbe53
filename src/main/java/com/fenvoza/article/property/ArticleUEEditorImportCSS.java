/*
 * Holds a free-form CSS import setting for the article editor. validate accepts every value,
 * defaultValue is null, and getValue reads the setting from a property string.
 */
package com.fenvoza.article.property;

import com.fenvoza.contentcore.property.AbstractProperty;
import com.fenvoza.contentcore.property.PropertyUtil;
import com.fenvoza.framework.utility.ObjectUtil;

public class ArticleUEEditorImportCSS extends AbstractProperty {
	public static final String ID = "ArticleUEEditorImportCSS";

	public String getExtendItemID() {
		return ID;
	}

	public String getExtendItemName() {
		return "@{Article.Processing.ArticleUEEditorImportCSS}";
	}

	public boolean validate(String value) {
		return true;
	}

	public String defaultValue() {
		return null;
	}
	

	public String getContentType() {
		return "Article";
	}

	public int getUseType() {
		return 2;
	}

	public static String getValue(String props) {
		String value = PropertyUtil.getValue(props, ID);
		// An empty lookup becomes an empty string, so getValue returns either the stored value or
		// "".
		if (ObjectUtil.empty(value)) {
			return "";
		}
		return value;
	}

}
