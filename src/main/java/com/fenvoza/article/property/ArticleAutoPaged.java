/*
 * Defines the Y/N switch for article auto-paging. validate checks the value against Y and N
 * through ObjectUtil.in, and getValue reads the setting from a property string, falling back to N.
 */
package com.fenvoza.article.property;

import com.fenvoza.contentcore.property.AbstractProperty;
import com.fenvoza.contentcore.property.PropertyUtil;
import com.fenvoza.framework.utility.ObjectUtil;

public class ArticleAutoPaged extends AbstractProperty {
	public static final String ID = "ArticleAutoPaged";

	public String getExtendItemID() {
		return ID;
	}

	public String getExtendItemName() {
		return "@{Article.SiteConfig.ArticleAutoPaged}";
	}

	public boolean validate(String value) {
		return ObjectUtil.in(new Object[] { value, "Y", "N" });
	}

	public static String getValue(String props) {
		String value = PropertyUtil.getValue(props, ID);
		// An unset or empty setting reads as N, matching defaultValue.
		if (ObjectUtil.empty(value)) {
			return "N";
		}
		return value;
	}

	public String defaultValue() {
		return "N";
	}

	public String getContentType() {
		return "Article";
	}

	public int getUseType() {
		return 1;
	}

}
