/*
 * Defines a Y/N article image setting. validate checks the value against Y and N through
 * ObjectUtil.in, and getValue reads it from a property string.
 */
package com.fenvoza.article.property;

import com.fenvoza.contentcore.property.AbstractProperty;
import com.fenvoza.contentcore.property.PropertyUtil;
import com.fenvoza.framework.utility.ObjectUtil;

public class ArticleImageWhetherOriginal extends AbstractProperty {
	public static final String ID = "ArticleImageWhetherOriginal";

	public String getExtendItemID() {
		return ID;
	}

	public String getExtendItemName() {
		return "@{Article.SiteConfig.ArticleImageWhetherOriginal}";
	}

	public boolean validate(String value) {
		return ObjectUtil.in(new Object[] { value, "Y", "N" });
	}

	public static String getValue(String props) {
		String value = PropertyUtil.getValue(props, ID);
		// getValue returns N when the lookup is empty and otherwise returns the stored value
		// unchanged.
		if (ObjectUtil.empty(value)) {
			return "N";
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
