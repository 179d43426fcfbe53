// Stand-in for the host: an extend item (service "URLHandler") that serves the URLs it matches.
package com.fenvoza.framework.core;

import com.fenvoza.framework.extend.IExtendItem;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public interface IURLHandler extends IExtendItem {
	boolean match(String url);

	boolean handle(String url, HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException;

	void init();

	void destroy();

	int getOrder();
}
