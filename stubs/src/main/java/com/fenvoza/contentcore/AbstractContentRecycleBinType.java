// Stand-in for the host: the recycle-bin part every content type shares (its ZCContent backups).
package com.fenvoza.contentcore;

import com.fenvoza.framework.data.Q;
import com.fenvoza.framework.data.Transaction;
import com.fenvoza.framework.orm.BackupDAO;
import com.fenvoza.framework.orm.DAOSet;
import com.fenvoza.framework.orm.DAOUtil;
import com.fenvoza.platform.IRecyclableItem;
import com.fenvoza.schema.ZCContent;

public abstract class AbstractContentRecycleBinType implements IRecyclableItem {
	/**
	 * Puts the content rows back from their "Delete" backups and removes those backups.
	 */
	public void executeRecoveryAction(String[] ids, Transaction trans) {
		if (ids.length == 0) {
			return;
		}
		DAOSet<BackupDAO<ZCContent>> set = new BackupDAO<ZCContent>(ZCContent.class)
				.query(new Q().where().eq("BackupMemo", "Delete").and().in("ID", ids));
		trans.add(DAOUtil.getDAOSetFromBackupDAOSet(set), 1);
		trans.add(set, 3);
	}

	/**
	 * Removes every content backup of those IDs for good.
	 */
	public void executeDeleteAction(String[] ids, Transaction trans) {
		if (ids.length > 0) {
			trans.delete(new BackupDAO<ZCContent>(ZCContent.class).query(new Q().where().in("ID", ids)));
		}
	}
}
