// Stand-in for the host: the action base of the point that runs when catalogs are deleted from the recycle bin (args: catalog IDs, transaction).
package com.fenvoza.contentcore.point;

import com.fenvoza.framework.data.Transaction;
import com.fenvoza.framework.extend.ExtendException;
import com.fenvoza.framework.extend.IExtendAction;

public abstract class CatalogRecycleBinDeleteAction implements IExtendAction {
	public abstract void execute(String[] ids, Transaction trans) throws ExtendException;

	public Object execute(Object... args) throws ExtendException {
		execute((String[]) args[0], (Transaction) args[1]);
		return null;
	}
}
