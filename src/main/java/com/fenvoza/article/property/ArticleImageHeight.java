/*
 * Holds the configured article image height as an integer string, defaulting to 500. validate uses
 * NumberUtil.isInt, and getValue parses the stored setting.
 */
package com.fenvoza.article.property;

import com.fenvoza.contentcore.property.AbstractProperty;
import com.fenvoza.contentcore.property.PropertyUtil;
import com.fenvoza.framework.utility.NumberUtil;
import com.fenvoza.framework.utility.ObjectUtil;
import com.fenvoza.framework.utility.StringUtil;

public class ArticleImageHeight extends AbstractProperty {
	public static final String ID = "ArticleImageHeight";

	public String getExtendItemID() {
		return ID;
	}

	public String getExtendItemName() {
		return "@{Article.Properties.ArticleImageHeight}";
	}

	public boolean validate(String value) {
		return NumberUtil.isInt(value);
	}

	public String defaultValue() {
		return "500";
	}

	public static int getValue(String props) {
		String value = PropertyUtil.getValue(props, ID);
		// An empty setting and any value that StringUtil.isDigit rejects both yield 500, so
		// parseInt only sees values that passed that check.
		if (ObjectUtil.empty(value) || !StringUtil.isDigit(value)) {
			return 500;
		}
		return Integer.parseInt(value);
	}

	public String getContentType() {
		return "Article";
	}

	public int getUseType() {
		return 2;
	}

}
