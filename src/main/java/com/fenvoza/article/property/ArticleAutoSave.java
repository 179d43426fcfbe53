/*
 * Defines the Y/N switch for article auto-save. validate checks the value against Y and N through
 * ObjectUtil.in, and getValue reads it from a property string.
 */
package com.fenvoza.article.property;

import com.fenvoza.contentcore.property.AbstractProperty;
import com.fenvoza.contentcore.property.PropertyUtil;
import com.fenvoza.framework.utility.ObjectUtil;

public class ArticleAutoSave extends AbstractProperty {
	public static final String ID = "ArticleAutoSave";

	public String getExtendItemID() {
		return ID;
	}

	public String getExtendItemName() {
		return "@{Article.SiteConfig.ArticleAutoSave}";
	}

	public boolean validate(String value) {
		return ObjectUtil.in(new Object[] { value, "Y", "N" });
	}

	public static String getValue(String props) {
		String value = PropertyUtil.getValue(props, ID);
		// Auto-save is on by default: an empty lookup returns Y, the same as defaultValue.
		if (ObjectUtil.empty(value)) {
			return "Y";
		}
		return value;
	}

	public String defaultValue() {
		return "Y";
	}

	public String getContentType() {
		return "Article";
	}

	public int getUseType() {
		return 1;
	}

}
