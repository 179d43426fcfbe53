// Stand-in for the host: the recycle bin item types registered under service "RecycleBin".
package com.fenvoza.platform.service;

import com.fenvoza.framework.extend.AbstractExtendService;
import com.fenvoza.platform.IRecyclableItem;

public class RecycleBinService extends AbstractExtendService<IRecyclableItem> {
	private static final RecycleBinService INSTANCE = new RecycleBinService();

	private RecycleBinService() {
		super("RecycleBin");
	}

	public static RecycleBinService getInstance() {
		return INSTANCE;
	}
}
