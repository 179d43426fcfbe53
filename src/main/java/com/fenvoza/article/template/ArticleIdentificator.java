/*
 * Lets the template system record which catalog a CmsArticleTag points to, and later turns such a
 * reference back into a catalog name and a type label. References are returned only for fixed
 * catalog IDs or names that resolve, and only the "Catalog" data type is recognised.
 */
package com.fenvoza.article.template;

import com.fenvoza.article.tag.CmsArticleTag;
import com.fenvoza.contentcore.ITemplateDataReferenceIdentificator;
import com.fenvoza.contentcore.util.CatalogUtil;
import com.fenvoza.framework.template.AbstractTag;
import com.fenvoza.framework.utility.ObjectUtil;
import com.fenvoza.schema.ZCCatalog;

/**
 * 文章插件的模板标签引用的数据标识插件
 */
public class ArticleIdentificator implements ITemplateDataReferenceIdentificator {
	public static final String ID = "ArticleIdentificator";

	public String getID() {
		return ID;
	}

	@Override
	public TemplateDataReference identificate(AbstractTag tag, long siteID) {
		if (tag instanceof CmsArticleTag) {
			CmsArticleTag c = (CmsArticleTag) tag;
			String id = c.getAttribute("catalogid");
			String name = c.getAttribute("catalog");
			// catalogid takes precedence over catalog. A value containing "${" is skipped because
			// it cannot be resolved to a fixed catalog at this point.
			if (ObjectUtil.notEmpty(id) && id.indexOf("${") < 0) {
				return new TemplateDataReference(ID, id, "Catalog");
			}
			if (ObjectUtil.notEmpty(name) && name.indexOf("${") < 0) {
				long catalogID = CatalogUtil.getIDByName(siteID, name);
				// A name lookup that returns 0 found no catalog, so no reference is produced.
				if (catalogID == 0)
					return null;
				return new TemplateDataReference(ID, catalogID + "", "Catalog");
			}
		}
		return null;
	}

	@Override
	public String getDataName(TemplateDataReference tdr) {
		if (tdr.getDataType().equals("Catalog")) {
			ZCCatalog catalog = CatalogUtil.getDAO(tdr.getDataID());
			// The referenced catalog may no longer exist, in which case no name is returned.
			if (catalog == null)
				return null;
			return catalog.getName();
		}
		return null;
	}

	@Override
	public String getTypeName(TemplateDataReference tdr) {
		if (tdr.getDataType().equals("Catalog")) {
			return "@{Contentcore.Catalog}";
		}
		return null;
	}

}
