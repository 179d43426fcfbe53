// Stand-in for the host: texts from every lang/*.properties on the class path (UTF-8), one language only.
package com.fenvoza.framework.i18n;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.jar.JarFile;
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
					if ("file".equals(url.getProtocol())) {
						File[] files = new File(url.toURI()).listFiles((d, n) -> n.endsWith(".properties"));
						for (File f : files == null ? new File[0] : files) {
							load(map, f.toURI().toURL());
						}
					} else if ("jar".equals(url.getProtocol())) {
						JarURLConnection con = (JarURLConnection) url.openConnection();
						con.setUseCaches(false);
						try (JarFile jar = con.getJarFile()) {
							for (String n : Collections.list(jar.entries()).stream().map(e -> e.getName()).toList()) {
								if (n.matches("lang/[^/]+\\.properties")) {
									load(map, new URL("jar:" + con.getJarFileURL() + "!/" + n));
								}
							}
						}
					}
				}
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			texts = map;
		}
		return texts;
	}

	private static void load(Map<String, String> map, URL url) throws IOException {
		Properties p = new Properties();
		try (InputStream in = url.openStream()) {
			p.load(new InputStreamReader(in, StandardCharsets.UTF_8));
		}
		p.forEach((k, v) -> map.put((String) k, (String) v));
	}
}
