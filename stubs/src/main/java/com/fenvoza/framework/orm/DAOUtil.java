// Stand-in for the host: DAO helpers.
package com.fenvoza.framework.orm;

public class DAOUtil {
	public static <T extends DAO<T>> DAOSet<T> getDAOSetFromBackupDAOSet(DAOSet<BackupDAO<T>> set) {
		DAOSet<T> daos = new DAOSet<T>();
		for (BackupDAO<T> b : set) {
			daos.add(b.getDAO());
		}
		return daos;
	}
}
