// Stand-in for the host: code lists for display; only the two code types that the plug-in names.
package com.fenvoza.framework.utility;

import com.fenvoza.framework.collection.Mapx;
import com.fenvoza.framework.i18n.Lang;

public class HtmlUtil {
	/**
	 * Code to name for "ContentStatus" and "Search.DicWordStatus"; other types give an empty map.
	 */
	public static Mapx<String, Object> codeToMapx(String codeType) {
		Mapx<String, Object> map = new Mapx<String, Object>();
		String[] codes = "ContentStatus".equals(codeType)
				? new String[] { "0", "Draft", "10", "Workflow", "20", "ToPublish", "30", "Published", "60", "Rejected" }
				: "Search.DicWordStatus".equals(codeType) ? new String[] { "0", "Disabled", "1", "Enabled" } : new String[0];
		for (int i = 0; i < codes.length; i += 2) {
			map.put(codes[i], Lang.get(codeType + "." + codes[i + 1]));
		}
		return map;
	}
}
