/*
 * Connects article body rows to site and catalog data import and export. Imports of the
 * ZCArticleBody table pass the incoming DataTable through setChangeData with an ID mapping to
 * ZCContent.ID before the rows are written inside the caller's transaction. Exports count the
 * matching body rows first, then fetch and write them to the RandomAccessFile in pages of 500. The
 * site and catalog lifecycle hooks take no action.
 */
package com.fenvoza.article;

import com.fenvoza.contentcore.AbstractCoreDataUser;
import com.fenvoza.contentcore.bl.CoreDataUserBL;
import com.fenvoza.contentcore.util.CatalogUtil;
import com.fenvoza.framework.collection.Mapx;
import com.fenvoza.framework.data.DataTable;
import com.fenvoza.framework.data.Q;
import com.fenvoza.framework.data.Transaction;
import com.fenvoza.framework.i18n.Lang;
import com.fenvoza.framework.utility.ObjectUtil;
import com.fenvoza.schema.ZCArticleBody;
import com.fenvoza.schema.ZCCatalog;
import com.fenvoza.schema.ZCSite;

import java.io.RandomAccessFile;

public class ArticleCoreDataUser extends AbstractCoreDataUser {
	public static final String ID = "ArticleCoreDataUser";
	/**
	 * Tables this class handles; the import hooks act only when tableName matches this one,
	 * ignoring case.
	 */
	private static final String[] tableNames = { "ZCArticleBody" };

	public String getExtendItemID() {
		return ID;
	}

	public String getExtendItemName() {
		return Lang.get("Article." + ID);
	}

	@Override
	public String[] getTableNames() {
		return tableNames;
	}

	@Override
	public void onSiteDelete(ZCSite site, Transaction tran) {
	}

	@Override
	public void onSiteCreate(ZCSite site, Transaction tran) {
	}

	@Override
	public void onDataImport(Mapx<String, Mapx<String, String>> map,
			String tableName, DataTable dt, Transaction tran) {
		if (tableName.equalsIgnoreCase("ZCArticleBody")) {
			Mapx<String, VerifyMapping> mapping = new Mapx<String, VerifyMapping>();
			// An article body shares its ID with its ZCContent row, so the ID column is tied to
			// ZCContent.ID before the rows are imported.
			mapping.put("ID", new VerifyMapping(this, "ZCContent.ID", true));
			setChangeData(map, dt, mapping);
			CoreDataUserBL.importDataTable(ZCArticleBody.class, dt, tran);
		}
	}

	@Override
	public void onCatalogDataImport(Mapx<String, Mapx<String, String>> map,
			ZCCatalog catalog, String tableName, DataTable dt, Transaction tran) {
		if (tableName.equalsIgnoreCase("ZCArticleBody")) {
			Mapx<String, VerifyMapping> mapping = new Mapx<String, VerifyMapping>();
			mapping.put("ID", new VerifyMapping(this, "ZCContent.ID", true));
			setChangeData(map, dt, mapping);
			CoreDataUserBL.importDataTable(ZCArticleBody.class, dt, tran);
		}
	}

	@Override
	public void onDataExport(long siteID, RandomAccessFile braf) {
		Q qbBody = new Q(
				"select B.* from ZCContent C inner join ZCArticleBody B on C.ID=B.ID where C.SiteID=?",
				siteID);
		// Uses the same join and site filter as qbBody, so the count matches the rows that paging
		// will return.
		int bodyTotal = new Q(
				"select count(1) from ZCContent C inner join ZCArticleBody B on C.ID=B.ID where C.SiteID=?",
				siteID).executeInt();
		// Pages run while i * 500 is below the total: 1201 rows give i = 0, 1, 2, the last page
		// holding 201 rows; a total of 0 writes nothing.
		for (int i = 0; i * 500 < bodyTotal; i++) {
			DataTable dt = qbBody.fetch(500, i);
			CoreDataUserBL.writeToBraf(dt, ZCArticleBody.class, braf);
		}
	}

	@Override
	public void onCatalogDataExport(long catalogID, Q wherePart,
			RandomAccessFile braf) {
		Q qbBody = new Q(
				"select a.* from ZCArticleBody a, ZCContent b where b.ContentTypeID=?  and b.CatalogID=? ",
				ArticleContentType.TypeID, catalogID);
		Q body = new Q(
				"select count(1) from ZCArticleBody a, ZCContent b where b.ContentTypeID=? and  b.CatalogID=?",
				ArticleContentType.TypeID, catalogID);

		// Extra conditions go into both queries so the count and the fetched pages cover the same
		// rows.
		if (ObjectUtil.notEmpty(wherePart)) {
			qbBody.addPart(wherePart);
			body.addPart(wherePart);
		}

		// The join condition follows any extra conditions; both queries need it, since without it
		// the comma join pairs every body with every matching content row.
		qbBody.append(" and a.ID=b.ID");
		body.append(" and a.ID=b.ID");

		int bodyTotal = body.executeInt();
		for (int i = 0; i * 500 < bodyTotal; i++) {
			DataTable dt = qbBody.fetch(500, i);
			CoreDataUserBL.writeToBraf(dt, ZCArticleBody.class, braf);
		}

	}

	@Override
	public void onCatalogDelete(ZCCatalog catalog, Transaction tran) {
	}

	@Override
	public void onCatalogMove(ZCCatalog catalog, String oldInnerCode,
			Transaction tran) {
	}

	@Override
	public void onCatalogMerge(ZCCatalog catalog, ZCCatalog target,
			Transaction tran) {
	}

	@Override
	public void onCatalogCreate(ZCCatalog catalog, Transaction tran) {
	}

	@Override
	public void onCatalogEdit(ZCCatalog catalog, Transaction tran) {
		ZCCatalog oldCatalog = CatalogUtil.getDAO(catalog.getID());
		if (!catalog.getPath().equals(oldCatalog.getPath())) {

		}
	}
}
