/*
 * Decides per catalog whether the default article logo applies, stored as Y or N in each catalog's
 * config props. getValue resolves it by inheritance: the catalog's own value first, then each
 * ancestor by inner code, then true.
 */
package com.fenvoza.article.property;

import com.fenvoza.contentcore.property.AbstractProperty;
import com.fenvoza.contentcore.property.PropertyUtil;
import com.fenvoza.contentcore.util.CatalogUtil;
import com.fenvoza.framework.utility.ObjectUtil;
import com.fenvoza.schema.ZCCatalog;

public class ArticleDefaultLogo extends AbstractProperty {
	public static final String ID = "ArticleDefaultLogo";

	public String getExtendItemID() {
		return ID;
	}

	public String getExtendItemName() {
		return "@{Article.Property.DefaultLogo}";
	}

	public boolean validate(String value) {
		return ObjectUtil.in(new Object[] { value, "Y", "N" });
	}

	public static boolean getValue(long catalogID) {
		ZCCatalog catalog = CatalogUtil.getDAO(catalogID);
		if (catalog == null) {
			return true;
		}
		String value = PropertyUtil.getValue(catalog.getConfigProps(), ID);
		if (ObjectUtil.notEmpty(value)) {
			// Any non-empty value other than N counts as true.
			return !"N".equals(value);
		}
		// Each level adds six characters to the inner code, so the loop strips six at a time,
		// nearest parent first: an 18-character code checks its 12- and then 6-character prefixes,
		// and a 6-character code checks none.
		for (int i = 0; (i * 6) < (catalog.getInnerCode().length() - 6); i++) {
			String innerCode = catalog.getInnerCode().substring(0,
					catalog.getInnerCode().length() - (i + 1) * 6);
			ZCCatalog dao = CatalogUtil.getDAOByInnerCode(innerCode);
			value = PropertyUtil.getValue(dao.getConfigProps(), ID);
			if (ObjectUtil.notEmpty(value)) {
				return !"N".equals(value);
			}
		}
		return true;
	}

	public String defaultValue() {
		return "Y";
	}

	public String getContentType() {
		return "Article";
	}

	public int getUseType() {
		return 2;
	}

}
