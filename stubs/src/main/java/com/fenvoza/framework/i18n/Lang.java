// Stand-in for the host: texts from every lang/*.properties in the class path's folders (UTF-8, not inside jars), one language only.
package com.fenvoza.framework.i18n;

import java.io.File;
import java.io.Reader;
import java.net.URL;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Lang {
	private static final Pattern KEY = Pattern.compile("@\\{([^}]+)\\}");
	private static Map<String, String> texts;

	/**
	 * The text of "Key"; each "@{Key}" in the given string is replaced; a missing key stays as given.
	 */
	public static String get(String key) {
		if (key == null) {
			return null;
		}
		Map<String, String> map = texts();
		String v = map.get(key);
		if (v != null) {
			return v;
		}
		Matcher m = KEY.matcher(key);
		StringBuilder sb = new StringBuilder();
		while (m.find()) {
			m.appendReplacement(sb, Matcher.quoteReplacement(map.getOrDefault(m.group(1), m.group())));
		}
		return m.appendTail(sb).toString();
	}

	private static synchronized Map<String, String> texts() {
		if (texts == null) {
			Map<String, String> map = new HashMap<String, String>();
			try {
				ClassLoader cl = Lang.class.getClassLoader();
				for (URL url : Collections.list(cl.getResources("lang"))) {
					File[] files = "file".equals(url.getProtocol()) ? new File(url.toURI()).listFiles((d, n) -> n.endsWith(".properties")) : null;
					for (File f : files == null ? new File[0] : files) {
						Properties p = new Properties();
						try (Reader in = Files.newBufferedReader(f.toPath())) {
							p.load(in);
						}
						p.forEach((k, v) -> map.put((String) k, (String) v));
					}
				}
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			texts = map;
		}
		return texts;
	}
}
