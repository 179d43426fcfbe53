// Stand-in for the host: queued operations run in one database transaction by commit().
package com.fenvoza.framework.data;

import com.fenvoza.framework.User;
import com.fenvoza.framework.orm.BackupDAO;
import com.fenvoza.framework.orm.DAO;
import com.fenvoza.framework.orm.DAOSet;
import com.fenvoza.framework.utility.LogUtil;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

public class Transaction {
	private static final int BACKUP = 4;
	private static long lastBackupNo;
	private final List<Object[]> ops = new ArrayList<Object[]>();
	private String operator;
	private String memo;
	private String exceptionMessage;

	public void add(DAO<?> dao, int op) {
		ops.add(new Object[] { dao, op });
	}

	public void add(DAOSet<?> set, int op) {
		for (Object dao : set) {
			add((DAO<?>) dao, op);
		}
	}

	public void add(Q q) {
		ops.add(new Object[] { q, 0 });
	}

	public void delete(DAOSet<?> set) {
		add(set, 3);
	}

	public void backup(DAO<?> dao) {
		add(dao, BACKUP);
	}

	public void setBackupOperator(String operator) {
		this.operator = operator;
	}

	public void setBackupMemo(String memo) {
		this.memo = memo;
	}

	public String getExceptionMessage() {
		return exceptionMessage;
	}

	private static synchronized long nextBackupNo() {
		lastBackupNo = Math.max(System.currentTimeMillis() * 1000, lastBackupNo + 1);
		return lastBackupNo;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private Q backupQ(DAO<?> dao, String backupMemo) {
		BackupDAO b = new BackupDAO(dao.getClass());
		b.setValue(dao.toMapx());
		long no = nextBackupNo();
		Timestamp time = new Timestamp(no / 1000);
		time.setNanos((int) (no % 1000000) * 1000);
		b.setBackupNo(String.valueOf(no));
		b.setV("BackupOperator", operator == null ? User.getUserName() : operator);
		b.setV("BackupTime", time);
		b.setV("BackupMemo", backupMemo);
		return b.insertQ();
	}

	public boolean commit() {
		synchronized (DBConn.class) {
			Connection conn = DBConn.getConnection();
			try {
				conn.setAutoCommit(false);
				for (Object[] op : ops) {
					int code = (Integer) op[1];
					DAO<?> dao = code == 0 ? null : (DAO<?>) op[0];
					if (code == BACKUP || code == 5) {
						backupQ(dao, code == 5 ? "Delete" : memo).executeNoQuery();
					}
					Q q = code == 0 ? (Q) op[0] : code == 1 ? dao.insertQ() : code == 2 ? dao.updateQ() : code == BACKUP ? null : dao.deleteQ();
					if (q != null) {
						q.executeNoQuery();
					}
				}
				conn.commit();
				return true;
			} catch (Exception e) {
				exceptionMessage = e.getMessage();
				LogUtil.warn("Transaction failed: " + exceptionMessage);
				try {
					conn.rollback();
				} catch (SQLException ignore) {
				}
				return false;
			} finally {
				ops.clear();
				memo = null;
				operator = null;
				try {
					conn.setAutoCommit(true);
				} catch (SQLException ignore) {
				}
			}
		}
	}
}
