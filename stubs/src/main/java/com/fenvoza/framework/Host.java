// Stand-in for the host: its start (database, seed, plug-in descriptors, registry, plug-ins) and its web server; no installer, no admin pages.
package com.fenvoza.framework;

import com.fenvoza.framework.annotation.Alias;
import com.fenvoza.framework.core.IURLHandler;
import com.fenvoza.framework.data.DBConn;
import com.fenvoza.framework.extend.ExtendManager;
import com.fenvoza.framework.extend.IExtendAction;
import com.fenvoza.framework.extend.IExtendItem;
import com.fenvoza.framework.extend.plugin.AbstractPlugin;
import com.fenvoza.framework.orm.DAO;
import com.fenvoza.framework.utility.LogUtil;
import com.fenvoza.schema.ZCArticleBody;
import com.fenvoza.schema.ZCCatalog;
import com.fenvoza.schema.ZCContent;
import com.fenvoza.schema.ZCResources;
import com.fenvoza.schema.ZCResourcesRela;
import com.fenvoza.schema.ZCSite;
import com.fenvoza.schema.ZDUser;
import com.fenvoza.schema.ZSDictionary;
import com.fenvoza.schema.ZSDocQueryConfig;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Host {
	/** UI routes: "<class alias>.<method>" and method aliases, to the UI method. */
	static final Map<String, Method> uiMethods = new TreeMap<>();
	private static final Map<String, Class<?>> serviceItemTypes = new HashMap<>();
	private static final List<AbstractPlugin> plugins = new ArrayList<>();
	private static boolean started;

	public static synchronized void init() {
		if (started) {
			return;
		}
		try {
			DBConn.open(Config.getValue("host.db.url", "jdbc:h2:./data/db;MODE=MySQL;DATABASE_TO_UPPER=FALSE;CASE_INSENSITIVE_IDENTIFIERS=TRUE"));
			DBConn.createTables(ZCArticleBody.class, ZCCatalog.class, ZCContent.class, ZCResources.class, ZCResourcesRela.class, ZCSite.class,
					ZDUser.class, ZSDictionary.class, ZSDocQueryConfig.class);
			seed();
			Enumeration<URL> urls = Host.class.getClassLoader().getResources("META-INF/plugin.xml");
			while (urls.hasMoreElements()) {
				load(urls.nextElement());
			}
			for (AbstractPlugin plugin : plugins) {
				plugin.start();
				LogUtil.info("Started plug-in " + plugin.getClass().getName());
			}
		} catch (Exception e) {
			throw new RuntimeException("Host start failed: " + e, e);
		}
		started = true;
	}

	public static synchronized void stop() {
		if (plugins.isEmpty()) {
			return;
		}
		for (AbstractPlugin plugin : plugins) {
			try {
				plugin.stop();
				LogUtil.info("Stopped plug-in " + plugin.getClass().getName());
			} catch (Exception e) {
				LogUtil.error("Plug-in " + plugin.getClass().getName() + " failed to stop: " + e);
			}
		}
		plugins.clear();
		for (IURLHandler handler : ExtendManager.<IURLHandler> getItems("URLHandler")) {
			handler.destroy();
		}
	}

	public static void main(String[] args) throws Exception {
		init();
		Runtime.getRuntime().addShutdownHook(new Thread(Host::stop));
		serve(Integer.parseInt(Config.getValue("host.http.port", "8080"))).join();
	}

	/** Starts the web server on 127.0.0.1. */
	public static Server serve(int port) throws Exception {
		Server server = new Server(new InetSocketAddress("127.0.0.1", port));
		ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
		context.addServlet(new ServletHolder(new Dispatcher()), "/*");
		server.setHandler(context);
		server.setStopAtShutdown(true);
		server.start();
		LogUtil.info("Host serves http://127.0.0.1:" + port + "/ (sign in: /login?UserName=admin)");
		return server;
	}

	/** An empty database gets what an installer would add: one site, one article catalog, user admin. */
	private static void seed() {
		if (new ZCSite().query().size() > 0) {
			return;
		}
		Date now = new Date();
		insert(new ZCSite(), "ID", 1L, "Name", "Default Site", "Alias", "default", "AddUser", "admin", "AddTime", now);
		insert(new ZCCatalog(), "ID", 1L, "SiteID", 1L, "ParentID", 0L, "Name", "Articles", "Alias", "articles", "InnerCode", "000001", "TreeLevel", 1,
				"ContentType", "Article", "Path", "articles/", "OrderFlag", 1L, "AddUser", "admin", "AddTime", now);
		insert(new ZDUser(), "UserName", "admin", "RealName", "Administrator", "AddTime", now);
		LogUtil.info("Seeded the empty database: site 1, catalog 1 (Article), user admin");
	}

	private static void insert(DAO<?> dao, Object... pairs) {
		for (int i = 0; i < pairs.length; i += 2) {
			dao.setV((String) pairs[i], pairs[i + 1]);
		}
		dao.insert();
	}

	/** Reads one descriptor: extendPoint, extendService, extendItem, extendAction and ui elements under a plugin root. */
	private static void load(URL url) throws Exception {
		Element root;
		try (InputStream in = url.openStream()) {
			root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
		}
		if (!"plugin".equals(root.getTagName())) {
			return;
		}
		LogUtil.info("Plug-in " + root.getAttribute("id") + " (" + url + ")");
		NodeList nodes = root.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			if (nodes.item(i).getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}
			Element e = (Element) nodes.item(i);
			String cls = e.getAttribute("class");
			switch (e.getTagName()) {
			case "extendPoint" -> LogUtil.info("  point " + e.getAttribute("id"));
			case "extendService" -> {
				serviceItemTypes.put(e.getAttribute("id"), Class.forName(e.getAttribute("itemType")));
				LogUtil.info("  service " + e.getAttribute("id") + " (" + cls + ", items " + e.getAttribute("itemType") + ")");
			}
			case "extendItem" -> {
				String service = e.getAttribute("service");
				IExtendItem item = (IExtendItem) newInstance(cls);
				Class<?> type = serviceItemTypes.get(service);
				if (type != null && !type.isInstance(item)) {
					throw new IllegalStateException(cls + " is not a " + type.getName());
				}
				ExtendManager.register(service, item);
				if (item instanceof IURLHandler) {
					((IURLHandler) item).init();
				}
				LogUtil.info("  item " + service + "/" + item.getExtendItemID() + " (" + cls + ")");
			}
			case "extendAction" -> {
				ExtendManager.registerAction(e.getAttribute("point"), (IExtendAction) newInstance(cls));
				LogUtil.info("  action " + e.getAttribute("point") + " (" + cls + ")");
			}
			case "ui" -> registerUI(Class.forName(cls));
			default -> throw new IllegalStateException("Unknown element <" + e.getTagName() + "> in " + url);
			}
		}
		plugins.add((AbstractPlugin) newInstance(root.getAttribute("class")));
	}

	private static void registerUI(Class<?> c) {
		Alias classAlias = c.getAnnotation(Alias.class);
		for (Method m : c.getDeclaredMethods()) {
			if (!Modifier.isPublic(m.getModifiers()) || Modifier.isStatic(m.getModifiers())) {
				continue;
			}
			List<String> routes = new ArrayList<>();
			if (classAlias != null) {
				routes.add(classAlias.value() + "." + m.getName());
			}
			if (m.getAnnotation(Alias.class) != null) {
				routes.add(m.getAnnotation(Alias.class).value());
			}
			for (String route : routes) {
				uiMethods.put(route, m);
				LogUtil.info("  ui /" + route + " (" + c.getName() + "." + m.getName() + ")");
			}
		}
	}

	private static Object newInstance(String cls) throws Exception {
		return Class.forName(cls).getDeclaredConstructor().newInstance();
	}
}
