// Stand-in for the host: reads one setting from a ConfigProps text, one "Key=Value" per line.
package com.fenvoza.contentcore.property;

public class PropertyUtil {
	/**
	 * The value after the first "=" of the line whose key is key, or null. E.g. "WorkflowID=0\nArticleAutoPaged=Y".
	 */
	public static String getValue(String configProps, String key) {
		if (configProps != null) {
			for (String line : configProps.split("\n")) {
				int i = line.indexOf('=');
				if (i > 0 && line.substring(0, i).trim().equals(key)) {
					return line.substring(i + 1).trim();
				}
			}
		}
		return null;
	}
}
