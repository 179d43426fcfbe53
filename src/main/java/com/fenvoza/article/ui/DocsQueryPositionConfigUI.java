/*
 * Backs a grid and form for ZSDocQueryConfig rows: bindData pages the table, init copies one row
 * into the response, and add, edit and del write through the current transaction.
 * DocsQueryPositionBL.reload() is called only after a commit succeeds, so a failed write leaves it
 * untouched. findContentData and getContentTypes feed a content picker, and both grids decode
 * stored content type keys into display values through CatalogUtil.getContentTypes.
 */
package com.fenvoza.article.ui;

import com.fenvoza.contentcore.util.CatalogUtil;
import com.fenvoza.framework.Current;
import com.fenvoza.framework.UIFacade;
import com.fenvoza.framework.User;
import com.fenvoza.framework.annotation.Alias;
import com.fenvoza.framework.annotation.Priv;
import com.fenvoza.framework.data.DataTable;
import com.fenvoza.framework.data.Q;
import com.fenvoza.framework.data.Transaction;
import com.fenvoza.framework.i18n.Lang;
import com.fenvoza.framework.orm.DAOSet;
import com.fenvoza.framework.ui.control.DataGridAction;
import com.fenvoza.framework.utility.ObjectUtil;
import com.fenvoza.framework.utility.StringUtil;
import com.fenvoza.platform.util.NoUtil;
import com.fenvoza.schema.ZSDocQueryConfig;
import com.fenvoza.search.bl.DocsQueryPositionBL;

import java.util.Date;

@Alias("DocsQueryPositionConfig")
public class DocsQueryPositionConfigUI extends UIFacade {
	@Priv(value = "Search.WeightsConfig")
	public void bindData(DataGridAction dga) {
		Q q = new Q("select * from ZSDocQueryConfig");
		DataTable dt = q.fetch(dga.getPageSize(), dga.getPageIndex());
		// Stored ContentType keys are replaced by the display values from the content type table
		// before binding.
		dt.decodeColumn("ContentType", CatalogUtil.getContentTypes(Request).toMapx(0,
				1));
		// The total comes from the same query object, so the page count matches the rows fetched.
		dga.setTotal(q);
		dga.bindData(dt);
	}

	@Priv
	public void init() {
		long id = $L("ID");
		// With an ID of 0 nothing is filled, so the response gets no config fields.
		if (id != 0) {
			ZSDocQueryConfig config = new ZSDocQueryConfig();
			config.setID(id);
			config.fill();
			Response.putAll(config.toCaseIgnoreMapx());
		}
	}

	@Priv
	public DataTable getContentTypes() {
		return CatalogUtil.getContentTypes(Request);
	}

	@Priv
	public void findContentData(DataGridAction dga) {
		String contentType = $V("contenttype");
		long catalogID = $L("CatalogID");
		// Without a content type, only Article content is listed.
		if (StringUtil.isNull(contentType)) {
			contentType = "Article";
		}
		// The join on ZCCatalog adds the catalog Name; filters are appended with and(), so
		// CatalogID 12 and title "news" give ContentTypeID=Article and CatalogID=12 and Title like
		// "news".
		Q q = new Q(
				"select a.ID,a.Title,a.Author,a.ContentTypeID,a.Publishdate,b.Name  from ZCContent a,ZCCatalog b where b.id=a.catalogID");
		q.and().eq("ContentTypeID", contentType);
		if (catalogID != 0) {
			q.and().eq("CatalogID", catalogID);
		}
		if (StringUtil.isNotNull($V("title"))) {
			q.and().like("Title", $V("title"));
		}
		DataTable dt = q.fetch(dga.getPageSize(), dga.getPageIndex());
		dt.decodeColumn("ContentTypeID", CatalogUtil.getContentTypes(Request).toMapx(0,
				1));
		dga.setTotal(q);
		dga.bindData(dt);
	}

	@Priv(value = "Search.WeightsConfig.AddQueryPositionConfig")
	public void add() {
		Transaction trans = Current.getTransaction();
		ZSDocQueryConfig config = new ZSDocQueryConfig();
		// Request values are copied first, so the ID and add fields set next override anything the
		// request carried for them.
		config.setValue(Request);
		// The new ID is drawn from the ZSDocQueryConfigID sequence key.
		config.setID(NoUtil.getMaxID("ZSDocQueryConfigID"));
		config.setAddTime(new Date());
		config.setAddUser(User.getUserName());
		trans.add(config, 1);
		if (trans.commit()) {
			DocsQueryPositionBL.reload();
			success(Lang.get("Common.AddSuccess"));
		} else {
			fail(Lang.get("Common.AddFailed"));
		}
	}

	@Priv(value = "Search.WeightsConfig.EditQueryPositionConfig")
	public void edit() {
		long id = $L("ID");
		// An ID of 0 is rejected before any row is loaded or written.
		if (id == 0) {
			fail(Lang.get("Common.InvalidID"));
			return;
		}
		ZSDocQueryConfig config = new ZSDocQueryConfig();
		config.setID(id);
		// The stored row is filled before setValue, so request values are applied over it rather
		// than over an empty object.
		config.fill();
		Transaction trans = Current.getTransaction();
		config.setValue(Request);
		config.setModifyTime(new Date());
		config.setModifyUser(User.getUserName());
		trans.add(config, 2);
		if (trans.commit()) {
			DocsQueryPositionBL.reload();
			success(Lang.get("Common.SaveSuccess"));
		} else {
			fail(Lang.get("Common.SaveFailed"));
		}
	}

	@Priv(value = "Search.WeightsConfig.DeleteQueryPositionConfig")
	public void del() {
		String IDs = $V("IDs");
		// Nothing is queried or deleted when no IDs are given.
		if (ObjectUtil.empty(IDs)) {
			fail(Lang.get("Common.InvalidID"));
			return;
		}
		Transaction trans = Current.getTransaction();
		// Every row whose ID is in IDs is loaded and handed to the transaction as one set, so all
		// are committed together.
		Q q = new Q().where().in("ID", IDs);
		DAOSet<ZSDocQueryConfig> configs = new ZSDocQueryConfig().query(q);
		trans.add(configs, 5);
		if (trans.commit()) {
			DocsQueryPositionBL.reload();
			success(Lang.get("Common.DeleteSuccess"));
		} else {
			fail(Lang.get("Common.DeleteFailed"));
		}
	}

}
