// Stand-in for the host: a user of the site and catalog core data (extend item of service "CoreDataUser"); only the ID mapping helper is done here.
package com.fenvoza.contentcore;

import com.fenvoza.framework.collection.Mapx;
import com.fenvoza.framework.data.DataRow;
import com.fenvoza.framework.data.DataTable;
import com.fenvoza.framework.data.Q;
import com.fenvoza.framework.data.Transaction;
import com.fenvoza.framework.extend.IExtendItem;
import com.fenvoza.schema.ZCCatalog;
import com.fenvoza.schema.ZCSite;

import java.io.RandomAccessFile;
import java.util.Map;

public abstract class AbstractCoreDataUser implements IExtendItem {
	/**
	 * Says that a column holds values of refColumn (e.g. "ZCContent.ID"), which an import maps to new ones.
	 */
	public static class VerifyMapping {
		final String refColumn;

		public VerifyMapping(AbstractCoreDataUser user, String refColumn, boolean flag) {
			this.refColumn = refColumn;
		}
	}

	public abstract String[] getTableNames();

	public abstract void onSiteDelete(ZCSite site, Transaction tran);

	public abstract void onSiteCreate(ZCSite site, Transaction tran);

	public abstract void onDataImport(Mapx<String, Mapx<String, String>> map, String tableName, DataTable dt, Transaction tran);

	public abstract void onCatalogDataImport(Mapx<String, Mapx<String, String>> map, ZCCatalog catalog, String tableName, DataTable dt,
			Transaction tran);

	public abstract void onDataExport(long siteID, RandomAccessFile braf);

	public abstract void onCatalogDataExport(long catalogID, Q wherePart, RandomAccessFile braf);

	public abstract void onCatalogDelete(ZCCatalog catalog, Transaction tran);

	public abstract void onCatalogMove(ZCCatalog catalog, String oldInnerCode, Transaction tran);

	public abstract void onCatalogMerge(ZCCatalog catalog, ZCCatalog target, Transaction tran);

	public abstract void onCatalogCreate(ZCCatalog catalog, Transaction tran);

	public abstract void onCatalogEdit(ZCCatalog catalog, Transaction tran);

	/**
	 * map: refColumn -> (old value -> new value). Each mapped column's value is replaced by its new value; unmapped values stay.
	 */
	protected void setChangeData(Mapx<String, Mapx<String, String>> map, DataTable dt, Mapx<String, VerifyMapping> mapping) {
		for (Map.Entry<String, VerifyMapping> e : mapping.entrySet()) {
			Mapx<String, String> changes = map.get(e.getValue().refColumn);
			if (changes == null) {
				continue;
			}
			for (DataRow row : dt) {
				String v = changes.get(row.getString(e.getKey()));
				if (v != null) {
					row.set(e.getKey(), v);
				}
			}
		}
	}
}
