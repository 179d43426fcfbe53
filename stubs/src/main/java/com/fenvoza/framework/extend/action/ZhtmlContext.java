// Stand-in for the host: collects the HTML of a page that extend actions add views to; views are read from the class path, their @{Key} texts translated.
package com.fenvoza.framework.extend.action;

import com.fenvoza.framework.extend.ExtendException;
import com.fenvoza.framework.i18n.Lang;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class ZhtmlContext {
	private final StringBuilder html = new StringBuilder();

	public void include(String path) throws ExtendException {
		try (InputStream in = ZhtmlContext.class.getClassLoader().getResourceAsStream(path)) {
			if (in == null) {
				throw new ExtendException("View not found: " + path);
			}
			html.append(Lang.get(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
		} catch (IOException e) {
			throw new ExtendException(path + ": " + e.getMessage());
		}
	}

	public String getHtml() {
		return html.toString();
	}
}
