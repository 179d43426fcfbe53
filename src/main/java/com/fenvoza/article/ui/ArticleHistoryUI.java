/*
 * Manages version history for article bodies: viewing diffs, listing, deleting, saving manual
 * versions and auto-saves, and restoring. Every entry point except the list binder returns early
 * for articles whose LinkFlag is yes. Copy types 2 and 3 are redirected to the source article ID
 * found in CopyID. A manual version first backs up the content row with memo "History", then backs
 * up the body row with memo "History_<content backup no>". Restore reads that memo to find the
 * matching content backup. An auto-save backs up only the body, with memo "History".
 */
package com.fenvoza.article.ui;

import com.fenvoza.contentcore.bl.ContentLogBL;
import com.fenvoza.contentcore.template.diff.FileDiff;
import com.fenvoza.contentcore.ui.ContentHistoryUI;
import com.fenvoza.framework.Current;
import com.fenvoza.framework.UIFacade;
import com.fenvoza.framework.User;
import com.fenvoza.framework.annotation.Alias;
import com.fenvoza.framework.annotation.Priv;
import com.fenvoza.framework.data.DataTable;
import com.fenvoza.framework.data.Q;
import com.fenvoza.framework.data.Transaction;
import com.fenvoza.framework.i18n.Lang;
import com.fenvoza.framework.orm.BackupDAO;
import com.fenvoza.framework.ui.control.DataGridAction;
import com.fenvoza.framework.utility.DateUtil;
import com.fenvoza.framework.utility.StringUtil;
import com.fenvoza.platform.code.YesOrNo;
import com.fenvoza.schema.ZCArticleBody;
import com.fenvoza.schema.ZCContent;

import java.util.Date;

@Alias("ArticleHistory")
public class ArticleHistoryUI extends UIFacade {

	/**
	 * Builds a FileDiff between two body texts and stores it in Current. It also sets Date2 and
	 * Date1 as labels for the first and second text. If the article row is missing, the requested
	 * ID is used as given.
	 */
	@Priv
	public void historyView() {
		long articleID = $L("ArticleID");
		ZCContent content = new ZCContent();
		content.setID(articleID);
		if (content.fill()) {
			if (YesOrNo.isYes(content.getLinkFlag())) {
				return;
			}
			if (content.getCopyType() == 2 || content.getCopyType() == 3) { // 如果文章是转摘、映射文章，则显示原文的内容
				articleID = content.getCopyID();
			}
		}
		// CompareToCurrent diffs the live body against one backup. Any other type diffs BackupNo1
		// against BackupNo2.
		if ("CompareToCurrent".equals($V("Type"))) { // 当前内容和历史内容比较
			String backupNo = $V("BackupNo");
			ZCArticleBody body = new ZCArticleBody();
			body.setID(articleID);
			body.fill();

			BackupDAO<ZCArticleBody> bak = new BackupDAO<ZCArticleBody>(ZCArticleBody.class);
			bak.getDAO().setID(articleID);
			bak.setBackupNo(backupNo);
			bak.fill();

			String content1 = body.getBodyText();
			String content2 = bak.getDAO().getBodyText();
			content1 = toPureText(content1);
			content2 = toPureText(content2);
			FileDiff fd = new FileDiff(content1, content2);
			Current.put("FileDiffer", fd);
			// The live side is labelled with the modify time, or with the add time if the article
			// was never modified.
			$S("Date2", DateUtil.toDateTimeString(content.getModifyTime() == null ? content.getAddTime() : content.getModifyTime()));
			$S("Date1", DateUtil.toDateTimeString(bak.getBackupTime()));
		} else {
			String backupNo1 = $V("BackupNo1");
			String backupNo2 = $V("BackupNo2");
			BackupDAO<ZCArticleBody> bak1 = new BackupDAO<ZCArticleBody>(ZCArticleBody.class);
			bak1.getDAO().setID(articleID);
			bak1.setBackupNo(backupNo1);
			bak1.fill();
			BackupDAO<ZCArticleBody> bak2 = new BackupDAO<ZCArticleBody>(ZCArticleBody.class);
			bak2.getDAO().setID(articleID);
			bak2.setBackupNo(backupNo2);
			bak2.fill();
			String content1 = bak1.getDAO().getBodyText();
			String content2 = bak2.getDAO().getBodyText();
			content1 = toPureText(content1);
			content2 = toPureText(content2);
			FileDiff fd = new FileDiff(content1, content2);
			Current.put("FileDiffer", fd);
			$S("Date2", DateUtil.toDateTimeString(bak1.getBackupTime()));
			$S("Date1", DateUtil.toDateTimeString(bak2.getBackupTime()));
		}

	}

	/**
	 * Turns HTML into line-based text so the diff compares lines. Closing p tags and br tags
	 * become newlines before other tags are cleared. Whitespace around newlines is then collapsed,
	 * so "a \n\n b" becomes "a\nb".
	 */
	private String toPureText(String content) {
		content = StringUtil.replaceAllIgnoreCase(content, "(<\\/p>)|(<br>)|(<br\\s*/>)", "\n");
		content = StringUtil.clearHtmlTag(content, false);
		content = StringUtil.replaceAllIgnoreCase(content, "\\s*\\n\\s*", "\n");
		return content;
	}

	@Priv
	public void historyDataBind(DataGridAction dga) {
		// The shared content history binder reads ContentID, so the article ID is copied under
		// that name.
		Request.put("ContentID", $V("ArticleID"));
		new ContentHistoryUI().historyDataBind(dga);
	}

	@Priv(value = "com.fenvoza.cms.Catalog.Content.Edit.${CatalogID}")
	public void del() {
		String ids = $V("BackupNo");
		// A BackupNo list that fails StringUtil.checkID ends the call with no response message.
		if (!StringUtil.checkID(ids)) {
			return;
		}
		Transaction trans = Current.getTransaction();
		for (String backupNo : StringUtil.splitEx(ids, ",")) {
			// The LIKE pattern needs at least one character after "History", so auto-save rows
			// with memo exactly "History" are never deleted here.
			trans.add(new Q("delete from BZCArticleBody where BackupMemo like ? and BackupNo=?", new Object[] { "History_%", backupNo }));
		}
		if (trans.commit()) {
			success(Lang.get("Common.DeleteSuccess"));
		} else {
			fail(Lang.get("Common.DeleteFailed"));
		}
	}

	@Priv(value = "com.fenvoza.cms.Catalog.Content.Edit.${CatalogID}")
	public void addVersion() {
		// Saves the text submitted from the editor as a manual version. It is rejected when it
		// equals the newest manual version.
		String bodyText = $V("bodyText");
		long articleID = $L("ArticleID");
		ZCContent dao = new ZCContent();
		dao.setID(articleID);
		if (dao.fill()) {
			if (YesOrNo.isYes(dao.getLinkFlag())) {
				fail(Lang.get("Article.TtileArticleCanNotSaveVersion"));
				return;
			}
			if (dao.getCopyType() == 2 || dao.getCopyType() == 3) { // 如果文章是转摘、映射文章，则使用原文
				articleID = dao.getCopyID();
				dao.setID(articleID);
				dao.fill();
			}
		}
		Transaction trans = new Transaction();

		ZCArticleBody articleBody = new ZCArticleBody();
		articleBody.setID(articleID);
		// A missing body row is reported as an invalid ID.
		if (!articleBody.fill()) {
			fail(Lang.get("Common.InvalidID"));
			return;
		}
		// The submitted text is set on the body DAO so that the backup made below records it.
		articleBody.setBodyText(bodyText);

		// Only the newest row, ordered by BackupTime, is compared. Manual versions match
		// "History_%", so auto-saves are ignored.
		DataTable dt = new Q("select BodyText from BZCArticleBody where ID=? and BackupMemo like ? order by BackupTime desc",
				new Object[] { articleID, "History_%" }).executePagedDataTable(1, 0);
		String contentHistory = "";
		if (dt != null && dt.getRowCount() > 0) {
			contentHistory = dt.getString(0, "BodyText");
		}
		if (bodyText.equals(contentHistory)) {
			fail("<div style='width:210px;'>" + Lang.get("Article.History.SameContent") + "</div>");
			return;
		}
		// The content row is backed up and committed first, so the query below can read its backup
		// number. For example, content backup 15 gives the body memo "History_15".
		trans.backup(dao);
		trans.setBackupOperator(User.getUserName());
		trans.setBackupMemo("History");
		trans.commit();
		String conBackupNo = new Q("select backupno from bzccontent where id = ? and backupmemo = ? order by backupno desc ", new Object[] { articleID, "History" }).executeString();
		String backupMemo = "History_" + conBackupNo;
		trans.backup(articleBody);
		trans.setBackupOperator(User.getUserName());
		trans.setBackupMemo(backupMemo);
		if (trans.commit()) {
			success(Lang.get("Common.ExecuteSuccess"));
		} else {
			fail(Lang.get("Common.ExecuteFailed"));
		}
	}

	@Priv(value = "com.fenvoza.cms.Catalog.Content.Edit.${CatalogID}")
	public void historyAutoSave() {
		long articleID = $L("ArticleID");
		ZCContent dao = new ZCContent();
		dao.setID(articleID);
		if (dao.fill()) {
			if (YesOrNo.isYes(dao.getLinkFlag())) {
				return;
			}
			if (dao.getCopyType() == 2 || dao.getCopyType() == 3) { // 如果文章是转摘、映射文章，则使用原文
				articleID = dao.getCopyID();
			}
		}
		Transaction trans = new Transaction();

		ZCArticleBody articleBody = new ZCArticleBody();
		articleBody.setID(articleID);
		if (!articleBody.fill()) {
			return;
		}
		String content = articleBody.getBodyText();

		// Compares only against auto-saves, whose memo is exactly "History"; manual versions are
		// not considered.
		DataTable dt = new Q("select BodyText from BZCArticleBody where ID=? and BackupMemo=? order by BackupTime desc",
				new Object[] { articleID, "History" }).executePagedDataTable(1, 0);
		String contentHistory = "";
		if (dt != null && dt.getRowCount() > 0) {
			contentHistory = dt.getString(0, "BodyText");
		}
		if (content.equals(contentHistory)) {
			return;
		}
		trans.backup(articleBody);
		trans.setBackupOperator(User.getUserName());
		trans.setBackupMemo("History");
		if (trans.commit()) {
			// The success message ends with a full-width colon and the current time. No message is
			// sent when nothing was saved.
			success(Lang.get("Article.VersionAutoSaveSuccess") + "\uff1a" + DateUtil.toString(new Date(), "yyyy-MM-dd HH:mm:ss"));
		}
	}

	@Priv(value = "com.fenvoza.cms.Catalog.Content.Edit.${CatalogID}")
	public void restore() {
		long articleID = $L("ArticleID");
		String backupNo = $V("BackupNo");
		ZCContent dao = new ZCContent();
		dao.setID(articleID);
		if (dao.fill()) {
			if (YesOrNo.isYes(dao.getLinkFlag())) {
				return;
			}
			if (dao.getCopyType() == 2 || dao.getCopyType() == 3) { // 如果文章是转摘、映射文章，则使用原文
				articleID = dao.getCopyID();
			}
		}

		// The version is looked up by article ID and backup number; BackupMemo tells which kind of
		// version it is.
		DataTable bArticleBodyDt = new Q("select BodyText,BackupMemo from BZCArticleBody where ID=? and BackupNo=?", new Object[] { articleID, backupNo }).executeDataTable();
		String historyContent = bArticleBodyDt.getString(0, "BodyText");
		String backupMemo = bArticleBodyDt.getString(0, "BackupMemo");
		// The text after the last "_" is the content backup number. For example, "History_15"
		// gives "15". The version's content fields replace the live row's, all but the live status; an
		// auto-save ("History") has no content backup, and the live row is kept.
		String articleBackupNo = backupMemo.substring(backupMemo.lastIndexOf("_") + 1, backupMemo.length());
		DataTable bArticleDt = new Q("select * from bzccontent where backupno = ? ", new Object[] { articleBackupNo }).executeDataTable();
		ZCContent article = new ZCContent();
		article.setID(articleID);
		article.fill();
		if (bArticleDt.getRowCount() > 0) {
			Long status = article.getStatus();
			article.setValue(bArticleDt.getDataRow(0));
			article.setStatus(status);
		}
		article.setModifyTime(new Date());
		article.setModifyUser(User.getUserName());
		// After a restore, a status of 20 or 30 is changed to 60.
		if (article.getStatus() == 30L || article.getStatus() == 20L) {
			article.setStatus(60L);
		}
		ZCArticleBody articleBody = new ZCArticleBody();
		articleBody.setID(articleID);
		articleBody.fill();
		articleBody.setBodyText(historyContent);

		Transaction trans = Current.getTransaction();
		// Both rows are updated in one transaction, so the content fields and the body are
		// restored together.
		trans.add(article, 2);
		trans.add(articleBody, 2);
		if (trans.commit()) {
			success(Lang.get("Common.ExecuteSuccess"));
			// The restore is logged only after the commit succeeds, and the log records the backup
			// number.
			ContentLogBL.success(article, "contentrestore", backupNo);
		} else {
			fail(Lang.get("Common.ExecuteFailed"));
		}
	}

}
