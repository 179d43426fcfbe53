// Stand-in for the host: the registry of extend items (by service) and extend actions (by point), filled at host start.
package com.fenvoza.framework.extend;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ExtendManager {
	private static final Map<String, Map<String, IExtendItem>> items = new LinkedHashMap<>();
	private static final Map<String, List<IExtendAction>> actions = new LinkedHashMap<>();

	public static synchronized void register(String serviceID, IExtendItem item) {
		items.computeIfAbsent(serviceID, k -> new LinkedHashMap<>()).put(item.getExtendItemID(), item);
	}

	public static synchronized void registerAction(String pointID, IExtendAction action) {
		actions.computeIfAbsent(pointID, k -> new ArrayList<>()).add(action);
	}

	@SuppressWarnings("unchecked")
	public static synchronized <T> T getItem(String serviceID, String itemID) {
		return (T) items.getOrDefault(serviceID, Map.of()).get(itemID);
	}

	@SuppressWarnings("unchecked")
	public static synchronized <T> List<T> getItems(String serviceID) {
		return new ArrayList<>((Collection<T>) (Collection<?>) items.getOrDefault(serviceID, Map.of()).values());
	}

	public static void invoke(String pointID, Object... args) {
		List<IExtendAction> list;
		synchronized (ExtendManager.class) {
			list = new ArrayList<>(actions.getOrDefault(pointID, List.of()));
		}
		for (IExtendAction action : list) {
			if (action.isUsable()) {
				try {
					action.execute(args);
				} catch (ExtendException e) {
					throw new RuntimeException(pointID + ": " + e.getMessage(), e);
				}
			}
		}
	}
}
