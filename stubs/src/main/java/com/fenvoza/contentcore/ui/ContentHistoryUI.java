// Stand-in for the host: the version list of a content (its "History" backups).
package com.fenvoza.contentcore.ui;

import com.fenvoza.contentcore.AbstractContentType;
import com.fenvoza.framework.UIFacade;
import com.fenvoza.framework.data.Q;
import com.fenvoza.framework.extend.ExtendManager;
import com.fenvoza.framework.ui.control.DataGridAction;

public class ContentHistoryUI extends UIFacade {
	/**
	 * The versions of Request's ContentID (of its source for a copy or mapping, CopyType 2 or 3), newest first. For a type with an
	 * extend table a version is an extend backup (memo "History_<content BackupNo>", its BackupNo, time and operator) with its content backup.
	 */
	public void historyDataBind(DataGridAction dga) {
		long id = new Q("select case when CopyType in (2, 3) then CopyID else ID end from ZCContent where ID=?", $L("ContentID")).executeLong();
		AbstractContentType type = ExtendManager.getItem("ContentType",
				new Q("select ContentTypeID from ZCContent where ID=?", id).executeString());
		Q q;
		if (type != null && type.hasExtendTable()) {
			q = new Q("select b.BackupNo, c.BackupNo as ContentBackupNo, c.ID, c.Title, b.BackupOperator, b.BackupTime from BZCContent c, B"
					+ type.createExtendDAOInstance().table() + " b where c.ID=? and c.BackupMemo=? and b.ID=c.ID and b.BackupMemo=concat(?, c.BackupNo)"
					+ " order by b.BackupTime desc, b.BackupNo desc", id, "History", "History_");
		} else {
			q = new Q("select BackupNo, BackupNo as ContentBackupNo, ID, Title, BackupOperator, BackupTime from BZCContent"
					+ " where ID=? and BackupMemo=? order by BackupTime desc, BackupNo desc", id, "History");
		}
		dga.setTotal(q);
		dga.bindData(q.fetch(dga.getPageSize(), dga.getPageIndex()));
	}
}
