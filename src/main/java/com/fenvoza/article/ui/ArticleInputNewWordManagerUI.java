/*
 * Admin screens for dictionary words of type "3". From here they can be listed, deleted and
 * promoted to type "1". The class can also extract candidate words from chosen articles, which are
 * picked through a catalog tree and an article grid. Extraction sends the titles and bodies to
 * DictionaryBL, reads back new words, and inserts those whose RootWord is not yet in the
 * dictionary. It commits them as type "3", status "1".
 */
package com.fenvoza.article.ui;

import com.fenvoza.contentcore.bl.SiteBL;
import com.fenvoza.contentcore.util.CatalogTree;
import com.fenvoza.contentcore.util.SiteUtil;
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
import com.fenvoza.framework.ui.control.TreeAction;
import com.fenvoza.framework.utility.DateUtil;
import com.fenvoza.framework.utility.HtmlUtil;
import com.fenvoza.framework.utility.ObjectUtil;
import com.fenvoza.framework.utility.StringUtil;
import com.fenvoza.platform.util.NoUtil;
import com.fenvoza.schema.ZSDictionary;
import com.fenvoza.search.bl.DictionaryBL;

import java.util.Date;
import java.util.List;

@Alias("ArticleInputNewWord")
public class ArticleInputNewWordManagerUI extends UIFacade {

	/**
	 * 绑定用户输入的新词
	 * 
	 * @param dga
	 */
	@Priv(value = "Search.DicManager")
	public void bindData(DataGridAction dga) {
		// Only type "3" rows are listed, and the Status code is replaced by its display text.
		Q q = new Q("select * from zsdictionary where type=? ", new Object[] { "3" });
		dga.setTotal(q);
		DataTable dt = q.fetch(dga.getPageSize(), dga.getPageIndex());
		dt.decodeColumn("Status", HtmlUtil.codeToMapx("Search.DicWordStatus"));
		dga.bindData(dt);
	}

	/**
	 * 删除文章输入的新词
	 */
	@Priv(value = "Search.DicManager.DeleteArticleInputNewWord")
	public void del() {
		String IDs = $V("IDs");
		if (ObjectUtil.empty(IDs)) {
			fail(Lang.get("Common.InvalidID"));
			return;
		}
		Transaction trans = Current.getTransaction();
		// IDs is a comma list. The matching rows are loaded as a DAO set so they can be handed to
		// the transaction.
		Q q = new Q().where().in("ID", IDs);
		DAOSet<ZSDictionary> words = new ZSDictionary().query(q);
		trans.add(words, 5);

		if (trans.commit()) {
			success(Lang.get("Common.DeleteSuccess"));
		} else {
			fail(Lang.get("Common.DeleteFailed"));
		}
	}

	/**
	 * 正式发布文章输入的新词
	 */
	@Priv(value = "Search.DicManager.PublishNewWordToGeneralDB")
	public void publish() {
		String IDs = $V("IDs");
		if (ObjectUtil.empty(IDs)) {
			fail(Lang.get("Common.InvalidID"));
			return;
		}
		// The four values are appended in the same order as the placeholders: type, status, user,
		// then time. The WHERE clause restricts the update to the chosen IDs.
		Q q = new Q("update zsdictionary set type=?,status=?,modifyuser=?,modifytime=?", new Object[] {});
		q.add(new Object[] { "1" });
		q.add(new Object[] { "1" });
		q.add(new Object[] { User.getUserName() });
		q.add(new Object[] { DateUtil.parseDateTime(DateUtil.getCurrentDateTime()) });
		q.where().in("ID", IDs);
		q.executeNoQuery();
		// The update runs outside a transaction, and success is reported whatever number of rows
		// changed.
		success(Lang.get("Common.ExecuteSuccess"));
	}

	/**
	 * 提取新词
	 */
	@Priv(value = "Search.DicManager.ExtractedNewWord")
	public void extractedNewWordsFromArticles() {
		String IDs = $V("IDs");
		if (ObjectUtil.empty(IDs)) {
			fail(Lang.get("Common.InvalidID"));
			return;
		}
		// Titles and bodies are joined on the shared ID and limited to the selected articles.
		Q q = new Q("select a.Title,b.BodyText from zccontent a,zcarticlebody b where a.id=b.id", new Object[] {}).and().in("a.ID", IDs);
		DataTable dt = q.fetch();
		// 拆词
		DictionaryBL.sendDataForNewWords(dt);
		// 取新词
		List<String> list = DictionaryBL.getNewWords(10);

		// 保存新词
		Transaction trans = Current.getTransaction();
		for (String word : list) {
			// 检测新词是否在新词数据库中，如果在则不添加
			DAOSet<ZSDictionary> set = new ZSDictionary().query(new Q().where().eq("RootWord", word));
			if (set != null && set.size() > 0) {
				continue;
			}
			ZSDictionary dic = new ZSDictionary();
			// Each new row takes its ID from the "ZSDictionaryID" counter.
			dic.setID(NoUtil.getMaxID("ZSDictionaryID"));
			dic.setType("3");
			dic.setStatus("1");
			dic.setRootWord(word);
			dic.setAddTime(new Date());
			dic.setAddUser(User.getUserName());
			trans.add(dic, 1);
		}

		if (trans.commit()) {
			success(Lang.get("Common.AddSuccess"));
		} else {
			fail(Lang.get("Common.AddFailed"));
		}

	}

	/**
	 * 供选择提取新词用的弹出框，加载相应栏目下的文章
	 */
	@Priv(value = "Search.DicManager.ExtractedNewWord")
	public void selectArticlesToExtract(DataGridAction dga) {
		Q q = null;
		long catalogID = $L("CatalogID");
		// Without a catalog, the "1=2" query matches no rows, so the grid stays empty until a
		// catalog is chosen. The title filter is still appended either way.
		if (catalogID != 0) {
			q = new Q("select ID,Title,Author,Status,Publishdate from ZCContent where CatalogID=? and SiteID=? and ContentTypeID=?", new Object[] { catalogID, SiteBL.getCurrentSite(),
					"Article" });
		} else {
			q = new Q("select ID,Title,Author,Status,Publishdate from ZCContent where 1=2 ", new Object[] {});
		}
		if (StringUtil.isNotNull($V("Title"))) {
			q.and().like("Title", $V("Title"));
		}
		dga.setTotal(q);
		DataTable dt = q.fetch(dga.getPageSize(), dga.getPageIndex());
		dt.decodeColumn("Status", HtmlUtil.codeToMapx("ContentStatus"));
		dga.bindData(dt);
	}

	@Priv
	public void bindCatalogTree(TreeAction ta) {
		long siteID = $L("SiteID");
		// A SiteID of 0 falls back to the current site, and that site's name becomes the tree's
		// root text.
		if (siteID == 0) {
			siteID = SiteBL.getCurrentSite();
		}
		CatalogTree ct = new CatalogTree();
		ct.setSiteID(siteID);
		ct.setContentType(ta.getParam("ContentType"));
		ct.setParentID($L("ParentID"));
		ct.setType(ta.getParam("Type"));
		DataTable dt = ct.loadTreeTable(false);
		ta.setRootText(SiteUtil.getDAO(siteID).getName());
		ta.bindData(dt);
	}
}
