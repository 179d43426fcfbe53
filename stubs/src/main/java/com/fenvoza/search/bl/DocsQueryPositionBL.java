// Stand-in for the host: keeps the document position settings in memory; the search engine that would use them is left out.
package com.fenvoza.search.bl;

import java.util.ArrayList;
import java.util.List;

import com.fenvoza.schema.ZSDocQueryConfig;

public class DocsQueryPositionBL {
	private static volatile List<ZSDocQueryConfig> configs = new ArrayList<ZSDocQueryConfig>();

	public static void reload() {
		List<ZSDocQueryConfig> list = new ArrayList<ZSDocQueryConfig>();
		for (ZSDocQueryConfig config : new ZSDocQueryConfig().query()) {
			list.add(config);
		}
		configs = list;
	}

	public static List<ZSDocQueryConfig> getConfigs() {
		return configs;
	}
}
