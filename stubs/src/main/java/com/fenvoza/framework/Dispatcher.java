// Stand-in for the host: the one servlet: sign-in, URL handlers, site files under /preview/, resource downloads, API methods and UI methods, answered as JSON; sign-in takes no password.
package com.fenvoza.framework;

import com.fenvoza.contentcore.resource.ResourceUtil;
import com.fenvoza.framework.annotation.Priv;
import com.fenvoza.framework.collection.Mapx;
import com.fenvoza.framework.core.IURLHandler;
import com.fenvoza.framework.core.handler.ZAction;
import com.fenvoza.framework.data.DataTable;
import com.fenvoza.framework.extend.ExtendManager;
import com.fenvoza.framework.extend.IExtendItem;
import com.fenvoza.framework.thirdparty.commons.fileupload.FileItem;
import com.fenvoza.framework.thirdparty.commons.fileupload.disk.DiskFileItemFactory;
import com.fenvoza.framework.thirdparty.commons.fileupload.servlet.ServletFileUpload;
import com.fenvoza.framework.ui.control.DataGridAction;
import com.fenvoza.framework.ui.control.TreeAction;
import com.fenvoza.framework.utility.LogUtil;
import com.fenvoza.platform.AbstractAPIMethod;
import com.fenvoza.platform.api.APIRequest;
import com.fenvoza.platform.api.APIResponse;
import com.fenvoza.schema.ZCResources;
import com.fenvoza.schema.ZDUser;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

class Dispatcher extends HttpServlet {
	@Override
	protected void service(HttpServletRequest req, HttpServletResponse resp) throws IOException {
		String path = req.getRequestURI().substring(req.getContextPath().length());
		Current.clear();
		HttpSession session = req.getSession(false);
		User.setCurrent(session == null ? null : (String) session.getAttribute("UserName"));
		try {
			if (req.getCharacterEncoding() == null) {
				req.setCharacterEncoding("UTF-8");
			}
			dispatch(path, req, resp);
		} catch (Exception e) {
			Throwable t = e instanceof InvocationTargetException ? e.getCause() : e;
			LogUtil.error(path + ": " + t);
			t.printStackTrace();
			if (!resp.isCommitted()) {
				answer(resp, 500, "Failed: " + t);
			}
		} finally {
			Current.clear();
			User.setCurrent(null);
		}
	}

	private void dispatch(String path, HttpServletRequest req, HttpServletResponse resp) throws Exception {
		List<IURLHandler> handlers = ExtendManager.getItems("URLHandler");
		handlers.sort(Comparator.comparingInt(IURLHandler::getOrder));
		for (IURLHandler handler : handlers) {
			if (handler.match(path) && handler.handle(path, req, resp)) {
				return;
			}
		}
		Mapx<String, Object> params = new Mapx<>();
		req.getParameterMap().forEach((k, v) -> params.put(k, String.join(",", v)));
		if (path.equals("/")) {
			Mapx<String, Object> out = new Mapx<>();
			out.put("API", ExtendManager.<IExtendItem> getItems("API").stream().map(m -> "/api/" + m.getExtendItemID()).toList());
			out.put("UI", Host.uiMethods.keySet().stream().map(r -> "/" + r).toList());
			answer(resp, 200, out);
		} else if (path.matches("/preview/site\\d+/.+")) {
			File site = new File(Config.getValue("host.data.dir", "./data"), path.split("/")[2]).getCanonicalFile();
			File f = new File(site, path.substring(path.indexOf('/', 9))).getCanonicalFile();
			send(f.toPath().startsWith(site.toPath()) ? f : null, path, resp);
		} else if (path.equals("/contentcore/resource/download")) {
			ZCResources res = new ZCResources();
			res.setV("ID", params.getLong("ID"));
			send(res.fill() ? new File(ResourceUtil.getResourceAbsolutePath(res)) : null, path, resp);
		} else if (path.equals("/login")) {
			String name = params.getString("UserName");
			ZDUser user = new ZDUser();
			user.setUserName(name);
			if (name == null || !user.fill()) {
				answer(resp, 403, "No such user: " + name);
				return;
			}
			req.getSession(true).setAttribute("UserName", name);
			answer(resp, 200, Map.of("Status", 1, "Message", "Signed in as " + name));
		} else if (path.startsWith("/api/")) {
			AbstractAPIMethod method = ExtendManager.getItem("API", path.substring(5));
			if (method == null) {
				answer(resp, 404, "No API method " + path.substring(5));
				return;
			}
			List<FileItem> files = new ArrayList<>();
			String type = req.getContentType();
			if (type != null && type.toLowerCase().startsWith("multipart/")) {
				ServletFileUpload upload = new ServletFileUpload(new DiskFileItemFactory());
				upload.setHeaderEncoding("UTF-8");
				for (Object o : upload.parseRequest(req)) {
					FileItem item = (FileItem) o;
					if (item.isFormField()) {
						params.put(item.getFieldName(), item.getString("UTF-8"));
					} else if (item.getName() != null && !item.getName().isEmpty()) {
						files.add(item);
					}
				}
			}
			params.put("hasFile", !files.isEmpty());
			params.put("fileItems", files);
			APIResponse response = new APIResponse();
			method.execute(new APIRequest(params), response);
			answer(resp, 200, response.getData());
		} else {
			Method m = Host.uiMethods.get(path.substring(1));
			if (m == null) {
				answer(resp, 404, "Nothing at " + path);
				return;
			}
			Priv priv = m.getAnnotation(Priv.class);
			if ((priv == null || priv.login()) && !User.isLogin()) {
				answer(resp, 401, "Sign in first: /login?UserName=...");
				return;
			}
			Current.local().request.putAll(params);
			Class<?>[] types = m.getParameterTypes();
			Object[] args = new Object[types.length];
			for (int i = 0; i < types.length; i++) {
				args[i] = types[i] == DataGridAction.class ? new DataGridAction(params)
						: types[i] == TreeAction.class ? new TreeAction(params) : types[i] == ZAction.class ? new ZAction() : null;
			}
			Object result = m.invoke(m.getDeclaringClass().getDeclaredConstructor().newInstance(), args);
			Mapx<String, Object> out = new Mapx<>();
			out.putAll(Current.local().response);
			out.putAll(Current.local().values);
			for (Object arg : args) {
				if (arg instanceof ZAction za && za.getRedirectURL() != null) {
					resp.sendRedirect(za.getRedirectURL());
					return;
				} else if (arg instanceof ZAction za && za.getHTML() != null) {
					resp.setContentType("text/html; charset=UTF-8");
					resp.getWriter().write(za.getHTML());
					return;
				} else if (arg instanceof DataGridAction dga) {
					out.put("Total", dga.getTotal());
					out.put("DataTable", dga.getDataTable());
				} else if (arg instanceof TreeAction ta) {
					out.put("RootText", ta.getRootText());
					out.put("DataTable", ta.getDataTable());
				}
			}
			if (result != null) {
				out.put(result instanceof DataTable ? "DataTable" : "Result", result);
			}
			answer(resp, 200, out);
		}
	}

	/** Writes the file, or answers 404 when there is none. */
	private void send(File f, String path, HttpServletResponse resp) throws IOException {
		if (f == null || !f.isFile()) {
			answer(resp, 404, "Nothing at " + path);
			return;
		}
		resp.setContentType(getServletContext().getMimeType(f.getName()));
		Files.copy(f.toPath(), resp.getOutputStream());
	}

	/** Writes data as JSON; a String is an error message. */
	private static void answer(HttpServletResponse resp, int status, Object data) throws IOException {
		resp.setStatus(status);
		resp.setContentType("application/json; charset=UTF-8");
		resp.getWriter().write(JSON.toJSON(data instanceof String ? Map.of("Status", 0, "Message", data) : data));
	}
}
