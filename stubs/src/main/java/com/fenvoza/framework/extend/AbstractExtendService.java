// Stand-in for the host: a named view over the items that ExtendManager holds for one service ID.
package com.fenvoza.framework.extend;

import java.util.List;

public abstract class AbstractExtendService<T> {
	private final String serviceID;

	protected AbstractExtendService(String serviceID) {
		this.serviceID = serviceID;
	}

	public T get(String id) {
		return ExtendManager.getItem(serviceID, id);
	}

	public List<T> getAll() {
		return ExtendManager.getItems(serviceID);
	}
}
