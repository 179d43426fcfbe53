// Stand-in for the host: the action base of point "com.fenvoza.contentcore.AfterContentSave" (args: the saved content).
package com.fenvoza.contentcore.point;

import com.fenvoza.contentcore.IContent;
import com.fenvoza.framework.data.Q;
import com.fenvoza.framework.data.Transaction;
import com.fenvoza.framework.extend.IExtendAction;

public abstract class AfterContentSave implements IExtendAction {
	public abstract void execute(IContent content);

	public Object execute(Object... args) {
		execute((IContent) args[0]);
		return null;
	}

	/**
	 * Saves a version: a backup of the content row with memo "History", then, for a type with an extend table, a backup of its extend
	 * row with memo "History_<BackupNo of that content backup>".
	 */
	public void addHistory(IContent content) {
		Transaction tran = new Transaction();
		tran.backup(content.getContentDAO());
		tran.setBackupMemo("History");
		tran.commit();
		if (content.getExtendDAO() != null) {
			String backupNo = new Q("select BackupNo from BZCContent where ID=? and BackupMemo=? order by BackupNo desc", content.getID(), "History")
					.executeString();
			tran.backup(content.getExtendDAO());
			tran.setBackupMemo("History_" + backupNo);
			tran.commit();
		}
	}
}
