/*
 * Selects how article file downloads are addressed, as one of two constants, zaction or url.
 * validate checks the value against these through ObjectUtil.in, and getValue reads it from a
 * property string.
 */
package com.fenvoza.article.property;

import com.fenvoza.contentcore.property.AbstractProperty;
import com.fenvoza.contentcore.property.PropertyUtil;
import com.fenvoza.framework.utility.ObjectUtil;

public class ArticleFileDownloadPath extends AbstractProperty {
	public static final String ID = "ArticleFileDownloadPath";

	public static final String ACTION_STRING = "zaction";

	public static final String URL_STRING = "url";

	public boolean validate(String value) {
		return ObjectUtil.in(new Object[] { value,
				ACTION_STRING,
				URL_STRING });
	}

	public String defaultValue() {
		return ACTION_STRING;
	}

	public static String getValue(String props) {
		String value = PropertyUtil.getValue(props, ID);
		// An unset setting falls back to zaction, the same as defaultValue.
		if (ObjectUtil.empty(value))
			return ACTION_STRING;
		return value;
	}

	public String getContentType() {
		return "Article";
	}

	public int getUseType() {
		return 2;
	}

	public String getExtendItemID() {
		return ID;
	}

	public String getExtendItemName() {
		return "@{Article.Properties.FileDownloadPathOpetions}";
	}

}
