package com.fenvoza.article.bl;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.fenvoza.article.property.ArticleAutoPaged;
import com.fenvoza.article.property.ArticleAutoPagedWords;
import com.fenvoza.contentcore.resource.ResourceUtil;
import com.fenvoza.contentcore.util.SiteUtil;
import com.fenvoza.framework.collection.Mapx;
import com.fenvoza.framework.data.DataRow;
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
	private static final Set<String> OWN_COLUMNS = Set.of("id", "siteid", "catalogid", "cataloginnercode", "copytype", "copyid");
	private static final Set<String> BODY_COLUMNS = Set.of("bodytext", "pagetitles");
	private static final Set<String> VOID_TAGS = Set.of("br", "img", "hr", "input", "meta", "link", "col", "area", "base", "embed",
			"param", "source", "track", "wbr");
	private static final Pattern IMG_SRC = Pattern.compile("<img\\b[^>]*?\\ssrc\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)'|([^\\s>]+))",
			Pattern.CASE_INSENSITIVE);
	private static final Pattern TAG_NAME = Pattern.compile("^</?([a-zA-Z][a-zA-Z0-9]*)");

	/**
	 * For a copied or mapped article (CopyType 2 or 3 with a CopyID) the source article's values replace the row's own,
	 * except the row's identity and place (ID, SiteID, CatalogID, CatalogInnerCode, CopyType, CopyID); the body fields
	 * only with loadBody. Only columns the row has are given back. Other rows come back as they were.
	 */
	public static Mapx<String, Object> dealCopyArticle(Mapx<String, Object> row, boolean loadBody) {
		Map<String, String> keys = new HashMap<String, String>();
		for (String key : row.keySet()) {
			keys.put(key.toLowerCase(), key);
		}
		int copyType = row.getInt(keys.getOrDefault("copytype", "CopyType"));
		long copyID = row.getLong(keys.getOrDefault("copyid", "CopyID"));
		if (copyType != 2 && copyType != 3 || copyID == 0) {
			return row;
		}
		DataTable dt = new Q("select a.*, b.BodyText, b.PageTitles from ZCContent a left join ZCArticleBody b on a.ID=b.ID where a.ID=?",
				copyID).fetch();
		if (dt.getRowCount() == 0) {
			return row;
		}
		DataRow source = dt.get(0);
		Mapx<String, Object> result = new Mapx<String, Object>();
		result.putAll(row);
		for (String column : source.getColumnNames()) {
			String key = keys.get(column.toLowerCase());
			if (key == null || OWN_COLUMNS.contains(key.toLowerCase()) || !loadBody && BODY_COLUMNS.contains(key.toLowerCase())) {
				continue;
			}
			result.put(key, source.get(column));
		}
		return result;
	}

	/**
	 * The src of the first img, or null.
	 */
	public static String getFirstImage(String bodyText) {
		if (bodyText == null) {
			return null;
		}
		Matcher m = IMG_SRC.matcher(bodyText);
		if (!m.find()) {
			return null;
		}
		return m.group(1) != null ? m.group(1) : m.group(2) != null ? m.group(2) : m.group(3);
	}

	/**
	 * 去掉正文中的HTML注释（分页标记也是注释）
	 */
	public static String dealComments(String bodyText) {
		return bodyText == null ? null : bodyText.replaceAll("(?s)<!--.*?-->", "");
	}

	/**
	 * With the site's ArticleAutoPaged "Y" and an ArticleAutoPagedWords size above 0 for the platform, a body without
	 * page breaks gets one after each top-level block where the text since the last break reaches that size (never at
	 * the end). Otherwise the body comes back as it was.
	 */
	public static String getPagedArticleBody(String bodyText, long siteID, String platformID) {
		if (StringUtil.isEmpty(bodyText) || bodyText.contains(PAGE_BREAK)) {
			return bodyText;
		}
		ZCSite site = SiteUtil.getDAO(siteID);
		if (site == null || !"Y".equals(ArticleAutoPaged.getValue(site.getConfigProps()))) {
			return bodyText;
		}
		int size = ArticleAutoPagedWords.getValue(site.getConfigProps(), platformID);
		if (size <= 0) {
			return bodyText;
		}
		StringBuilder sb = new StringBuilder();
		int depth = 0, words = 0, i = 0, n = bodyText.length();
		while (i < n) {
			char c = bodyText.charAt(i);
			if (c != '<') {
				sb.append(c);
				if (!Character.isWhitespace(c)) {
					words++;
				}
				i++;
				continue;
			}
			int end = bodyText.indexOf('>', i);
			end = end < 0 ? n : end + 1;
			String tag = bodyText.substring(i, end);
			sb.append(tag);
			i = end;
			Matcher m = TAG_NAME.matcher(tag);
			// Comments, declarations and empty elements leave the depth as it is.
			if (m.find() && !tag.endsWith("/>") && !VOID_TAGS.contains(m.group(1).toLowerCase())) {
				depth = tag.startsWith("</") ? Math.max(0, depth - 1) : depth + 1;
			}
			if (depth == 0 && words >= size && !bodyText.substring(i).trim().isEmpty()) {
				sb.append(PAGE_BREAK);
				words = 0;
			}
		}
		return sb.toString();
	}

	/**
	 * 记录资源的使用：站点中路径为引导图或出现在正文中的资源，UsageLog 中加一次 ";Article:<contentID>;"
	 */
	public static void logCatalogResource(String logoFile, String bodyText, long contentID, long siteID) {
		String text = (logoFile == null ? "" : logoFile) + " " + (bodyText == null ? "" : bodyText);
		String mark = "Article:" + contentID + ";";
		for (ZCResources res : new ZCResources().query(new Q("where SiteID=?", siteID))) {
			String path = res.getPath();
			if (StringUtil.isEmpty(path)) {
				continue;
			}
			int dot = path.lastIndexOf('.');
			String stem = dot > path.lastIndexOf('/') ? path.substring(0, dot) : path;
			if (!text.contains(path) && !text.contains(stem + "_") && !text.contains(ResourceUtil.getResourceLogoFile(res))) {
				continue;
			}
			String log = (String) res.getV("UsageLog");
			if (StringUtil.isEmpty(log)) {
				log = ";";
			} else if (log.contains(";" + mark)) {
				continue;
			} else if (!log.endsWith(";")) {
				log += ";";
			}
			res.setV("UsageLog", log + mark);
			res.update();
		}
	}
}
