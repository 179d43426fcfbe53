// Stand-in for the host: a row of the backup twin B<Table> of a DAO's table, keyed by BackupNo.
package com.fenvoza.framework.orm;

import java.util.Arrays;
import java.util.Date;

public class BackupDAO<T extends DAO<T>> extends DAO<BackupDAO<T>> {
	private static final String[] BACKUP_COLUMNS = { "BackupNo", "BackupOperator", "BackupTime", "BackupMemo" };
	private final Class<T> daoClass;
	private final T dao;
	private final Object[] backup = new Object[4];

	public BackupDAO(Class<T> daoClass) {
		this.daoClass = daoClass;
		try {
			this.dao = daoClass.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	public T getDAO() {
		return dao;
	}

	public void setBackupNo(String backupNo) {
		backup[0] = backupNo;
	}

	public Date getBackupTime() {
		return (Date) backup[2];
	}

	@Override
	public String table() {
		return "B" + dao.table();
	}

	@Override
	public String[] columnNames() {
		String[] cols = dao.columnNames();
		String[] all = Arrays.copyOf(cols, cols.length + 4);
		System.arraycopy(BACKUP_COLUMNS, 0, all, cols.length, 4);
		return all;
	}

	@Override
	protected String[] keyNames() {
		return new String[] { "BackupNo" };
	}

	private int backupIndex(String col) {
		for (int i = 0; i < 4; i++) {
			if (BACKUP_COLUMNS[i].equalsIgnoreCase(col)) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public Object getV(String col) {
		int i = backupIndex(col);
		return i < 0 ? dao.getV(col) : backup[i];
	}

	@Override
	public void setV(String col, Object v) {
		int i = backupIndex(col);
		if (i < 0) {
			dao.setV(col, v);
		} else {
			backup[i] = convert(v, i == 2 ? Date.class : String.class);
		}
	}

	@Override
	protected BackupDAO<T> newInstance() {
		return new BackupDAO<T>(daoClass);
	}
}
