/*
 * Declares the article format rule as a configurable property. It reports its ID and a localized
 * label key, accepts any non-empty value, and getValue looks the rule up in a property string
 * through PropertyUtil.
 */
package com.fenvoza.article.property;

import com.fenvoza.contentcore.property.AbstractProperty;
import com.fenvoza.contentcore.property.PropertyUtil;
import com.fenvoza.framework.utility.ObjectUtil;
import com.fenvoza.framework.utility.StringUtil;

public class ArticleAutoFormatRule extends AbstractProperty {
	public static final String ID = "ArticleAutoFormatRule";

	public String getExtendItemID() {
		return ID;
	}

	public String getExtendItemName() {
		return "@{Article.SiteConfig.ArticleAutoFormatRule}";
	}

	public boolean validate(String value) {
		return StringUtil.isNotEmpty(value);
	}

	public static String getValue(String props) {
		String value = PropertyUtil.getValue(props, ID);
		// An empty lookup result is replaced by an empty string, while defaultValue itself returns
		// null.
		if (ObjectUtil.empty(value)) {
			return "";
		}
		return value;
	}


	public String defaultValue() {
		return null;
	}

	public String getContentType() {
		return null;
	}

	public int getUseType() {
		return 1;
	}

}
