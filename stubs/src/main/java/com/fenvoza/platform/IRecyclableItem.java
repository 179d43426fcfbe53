// Stand-in for the host: a recycle bin item type (service "RecycleBin").
package com.fenvoza.platform;

import com.fenvoza.framework.data.Transaction;
import com.fenvoza.framework.extend.IExtendItem;

public interface IRecyclableItem extends IExtendItem {
	void executeDeleteAction(String[] ids, Transaction trans);

	void executeRecoveryAction(String[] ids, Transaction trans);
}
