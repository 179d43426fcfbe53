/*
 * Holds a comma-separated list of key=number pairs for article auto-paging, with 500 as the
 * default. validate runs parseData to check that each pair's right side is numeric, and the static
 * getValue picks the number for one key, returning 0 when nothing usable is found.
 */
package com.fenvoza.article.property;

import com.fenvoza.contentcore.property.AbstractProperty;
import com.fenvoza.contentcore.property.PropertyUtil;
import com.fenvoza.framework.utility.ObjectUtil;
import com.fenvoza.framework.utility.StringUtil;

public class ArticleAutoPagedWords extends AbstractProperty {
	public static final String ID = "ArticleAutoPagedWords";

	public String getExtendItemID() {
		return ID;
	}

	public String getExtendItemName() {
		return "@{Article.SiteConfig.ArticleAutoPagedWords}";
	}

	public boolean validate(String value) {
		return parseData(value);
	}

	public String defaultValue() {
		return "500";
	}

	/**
	 * 当配置为 0=400,1=500,2=600 时，getValue(props, "1")返回500，getValue(props, "0")返回400，
	 * 其他值返回0
	 */
	public static int getValue(String props, String ptID) {
		String values = PropertyUtil.getValue(props, ID);
		if (ObjectUtil.empty(values)) {
			return 0;
		}
		String[] arr = values.split(",");
		// The first entry starting with "<ptID>=" decides the result. A non-digit value there returns
		// 0 without looking at later entries.
		for (String e : arr) {
			String cond = ptID + "=";
			if (e.trim().startsWith(cond)) {
				// indexOf runs on the untrimmed entry, so leading spaces before the key are
				// skipped: for " 1=500" and ptID 1 the slice after "1=" is "500", giving 500.
				String value = e.substring(e.indexOf(cond)
						+ cond.length());
				if (StringUtil.isDigit(value)) {
					return Integer.parseInt(value);
				}
				return 0;
			}
		}
		return 0;
	}

	private boolean parseData(String value) {
		if (StringUtil.isEmpty(value)) {
			return true;
		}
		String[] arr = value.split(",");
		for (String e : arr) {
			if (StringUtil.isEmpty(e))
				continue;
			// Entries without exactly one '=' or with an empty right side are skipped rather than
			// rejected, so "0=,x" validates while "0=400,1=abc" fails at abc.
			String[] items = e.split("=");
			if (items.length != 2)
				continue;
			if (StringUtil.isEmpty(items[1]))
				continue;
			if (!StringUtil.isDigit(items[1])) {
				return false;
			}
		}
		return true;
	}

	public String getContentType() {
		return "Article";
	}

	public int getUseType() {
		return 1;
	}

}
