package com.fenvoza.article.bl;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.URI;
import java.util.Arrays;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.fenvoza.article.property.ArticleAutoPaged;
import com.fenvoza.article.property.ArticleAutoPagedWords;
import com.fenvoza.article.service.AutoFormatRuleService;
import com.fenvoza.contentcore.resource.ResourceUtil;
import com.fenvoza.contentcore.util.SiteUtil;
import com.fenvoza.framework.Config;
import com.fenvoza.framework.collection.CaseIgnoreMapx;
import com.fenvoza.framework.collection.Mapx;
import com.fenvoza.framework.data.DataTable;
import com.fenvoza.framework.data.Q;
import com.fenvoza.framework.utility.StringUtil;
import com.fenvoza.schema.ZCResources;
import com.fenvoza.schema.ZCSite;

/**
 * 文章业务逻辑：复制文章、首图、注释、自动分页、资源使用记录
 */
public class ArticleBL {
	public static final String PAGE_BREAK = "<!--_FENVOZA_PAGE_BREAK_-->";
	private static final Set<String> OWN = Set.of("id", "siteid", "catalogid", "cataloginnercode", "copytype", "copyid");
	private static final Set<String> BODY = Set.of("bodytext", "pagetitles");
	private static final Pattern IMG = Pattern.compile("<img\\b[^>]*?\\ssrc\\s*=\\s*[\"']?([^\"'\\s>]*)", Pattern.CASE_INSENSITIVE);
	private static final Pattern TAG = Pattern.compile("<!--.*?-->|<(/?)([a-zA-Z]\\w*)[^>]*>|<[^>]*>", Pattern.DOTALL);

	/**
	 * For a copied or mapped row (CopyType 2 or 3 with a CopyID) the source article's values replace the row's own,
	 * except ID, SiteID, CatalogID, CatalogInnerCode, CopyType and CopyID; BodyText and PageTitles only with loadBody.
	 * Only the row's columns are given back. Other rows come back as they were.
	 */
	public static Mapx<String, Object> dealCopyArticle(Mapx<String, Object> row, boolean loadBody) {
		Mapx<String, Object> r = new CaseIgnoreMapx<String, Object>();
		r.putAll(row);
		int copyType = r.getInt("CopyType");
		if (copyType != 2 && copyType != 3 || r.getLong("CopyID") == 0) {
			return row;
		}
		DataTable dt = new Q("select a.*, b.BodyText, b.PageTitles from ZCContent a left join ZCArticleBody b on a.ID=b.ID where a.ID=?",
				r.getLong("CopyID")).fetch();
		if (dt.getRowCount() == 0) {
			return row;
		}
		Mapx<String, Object> source = dt.get(0).toCaseIgnoreMapx();
		for (String key : row.keySet()) {
			String k = key.toLowerCase();
			if (source.containsKey(k) && !OWN.contains(k) && (loadBody || !BODY.contains(k))) {
				r.put(key, source.get(k));
			}
		}
		return r;
	}

	/**
	 * The src of the first img, or null.
	 */
	public static String getFirstImage(String bodyText) {
		Matcher m = IMG.matcher(bodyText == null ? "" : bodyText);
		return m.find() ? m.group(1) : null;
	}

	/**
	 * 去掉正文中的HTML注释（分页标记也是注释）
	 */
	public static String dealComments(String bodyText) {
		return bodyText == null ? null : bodyText.replaceAll("(?s)<!--.*?-->", "");
	}

	/**
	 * With the site's ArticleAutoPaged "Y" and an ArticleAutoPagedWords size above 0 for the platform, a body without
	 * page breaks gets one after each top-level element where the text (not counting white space) since the last
	 * break reaches that size, never at the end. Otherwise the body comes back as it was.
	 */
	public static String getPagedArticleBody(String bodyText, long siteID, String platformID) {
		ZCSite site = SiteUtil.getDAO(siteID);
		if (StringUtil.isEmpty(bodyText) || bodyText.contains(PAGE_BREAK) || site == null
				|| !"Y".equals(ArticleAutoPaged.getValue(site.getConfigProps()))) {
			return bodyText;
		}
		int size = ArticleAutoPagedWords.getValue(site.getConfigProps(), platformID);
		StringBuilder sb = new StringBuilder();
		int depth = 0, words = 0, last = 0;
		Matcher m = TAG.matcher(bodyText);
		while (size > 0 && m.find()) {
			words += bodyText.substring(last, m.start()).replaceAll("\\s", "").length();
			sb.append(bodyText, last, m.end());
			last = m.end();
			String tag = m.group(2);
			if (tag != null && !m.group().endsWith("/>") && !AutoFormatRuleService.VOID_ELEMENTS.contains(tag.toLowerCase())) {
				depth = Math.max(0, depth + (m.group(1).isEmpty() ? 1 : -1));
			}
			if (depth == 0 && words >= size && !bodyText.substring(last).isBlank()) {
				sb.append(PAGE_BREAK);
				words = 0;
			}
		}
		return sb.append(bodyText.substring(last)).toString();
	}

	/**
	 * 记录资源的使用：站点中路径（或其缩略图）出现在引导图或正文中的资源，UsageLog 中加一次 ";Article:<contentID>;"
	 */
	public static void logCatalogResource(String logoFile, String bodyText, long contentID, long siteID) {
		String text = logoFile + " " + bodyText, mark = "Article:" + contentID + ";";
		for (ZCResources res : new ZCResources().query(new Q("where SiteID=?", siteID))) {
			String path = res.getPath(), log = (String) res.getV("UsageLog");
			int dot = path.lastIndexOf('.');
			if (!text.contains(path) && !text.contains(ResourceUtil.getResourceLogoFile(res))
					&& !(dot > 0 && text.contains(path.substring(0, dot) + "_")) || log != null && log.contains(";" + mark)) {
				continue;
			}
			log = log == null ? "" : log;
			res.setV("UsageLog", log + (log.endsWith(";") ? "" : ";") + mark);
			res.update();
		}
	}

	/**
	 * Whether a remote file (an article's logo) may be fetched from the URL: http or https, to a host that the setting
	 * article.fetch.hosts names (comma-separated), or to one whose addresses are all public (not loopback, local,
	 * private or multicast).
	 */
	public static boolean isRemoteFileAllowed(String url) {
		try {
			URI uri = new URI(url);
			String host = uri.getHost();
			if (host == null || !"http".equalsIgnoreCase(uri.getScheme()) && !"https".equalsIgnoreCase(uri.getScheme())) {
				return false;
			}
			if (Arrays.asList(Config.getValue("article.fetch.hosts", "").toLowerCase().split("\\s*,\\s*")).contains(host.toLowerCase())) {
				return true;
			}
			for (InetAddress a : InetAddress.getAllByName(host)) {
				if (a.isLoopbackAddress() || a.isAnyLocalAddress() || a.isLinkLocalAddress() || a.isSiteLocalAddress() || a.isMulticastAddress()
						|| a instanceof Inet6Address && (a.getAddress()[0] & 0xfe) == 0xfc) {
					return false;
				}
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
