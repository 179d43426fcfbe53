/*
 * Exercises ArticleBL paging, copy resolution, list-tag loading and the after-save hook against
 * one site, catalog and PDF resource, all with ID 5005, which start() inserts once before any test
 * runs. page() builds an unsaved ArticleContent and renders it through the ArticleDetail template
 * context for the "pc" platform, so paging results are read from the "Content" map. add() goes
 * through the addarticle API, so the tag and hook tests work on real rows. The site's ConfigProps
 * turn on auto paging with a limit of 5 for pc, and the auto-paged bodies are sized around that
 * limit.
 */
package com.fenvoza.article.bl;

import static org.junit.Assert.*;

import com.fenvoza.article.ArticleContent;
import com.fenvoza.article.TestHost;
import com.fenvoza.article.tag.CmsArticleTag;
import com.fenvoza.contentcore.AbstractContent;
import com.fenvoza.contentcore.bl.ContentBL;
import com.fenvoza.contentcore.template.types.AbstractCatalogListTemplate;
import com.fenvoza.contentcore.template.types.AbstractDetailTemplate;
import com.fenvoza.framework.collection.Mapx;
import com.fenvoza.framework.data.DataTable;
import com.fenvoza.framework.data.Q;
import com.fenvoza.framework.extend.ExtendManager;
import com.fenvoza.framework.template.AbstractExecuteContext;
import com.fenvoza.schema.*;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

public class ArticleBLTest {
	/**
	 * PDF is both the path of the fixture resource and the target of the link that afterSave
	 * writes into a body, so the hook can match the link to resource 5005.
	 */
	static final String BR = ArticleBL.PAGE_BREAK, PDF = "upload/bl/5005.pdf";

	@BeforeClass
	public static void start() {
		TestHost.init();
		ZCSite site = new ZCSite();
		// ArticleAutoPagedWords gives the limit per platform; only "pc" is set here, and the
		// mobile case in copyAndPagingBranches comes back unpaged.
		site.setValue(Map.of("ID", 5005, "Name", "BL", "ConfigProps", "ArticleAutoPaged=Y\nArticleAutoPagedWords=pc=5"));
		ZCCatalog cat = new ZCCatalog();
		cat.setValue(Map.of("ID", 5005, "SiteID", 5005, "Name", "BL", "InnerCode", "005005", "ContentType", "Article"));
		ZCResources res = new ZCResources();
		res.setValue(Map.of("ID", 5005, "SiteID", 5005, "Path", PDF, "Suffix", "pdf"));
		// The && stops at the first insert that fails, so any failure fails the class setup.
		assertTrue(site.insert() && cat.insert() && res.insert());
	}

	/**
	 * Returns the ArticleID from the addarticle response; catalogid 5005 ties the article to the
	 * fixture catalog.
	 */
	static long add(String title, String body) {
		return (Long) TestHost.api("addarticle", "username", "admin", "author", "a", "title", title, "content", body, "catalogid", "5005")
				.getData().get("ArticleID");
	}

	static Mapx<String, Object> page(String body, String titles, int index) {
		ArticleContent c = new ArticleContent();
		c.setFields(Map.of("SiteID", 5005L, "CatalogID", 5005L, "Title", "T", "BodyText", body, "PageTitles", titles));
		// _PageIndex counts from zero: index 1 selects the second page, which is why the first
		// case expects "P2" and "<p>b</p>".
		c.getProperties().put("_PageIndex", index);
		AbstractExecuteContext ctx = ExtendManager.<AbstractDetailTemplate> getItem("Template", "ArticleDetail").getContext(c, "pc", false);
		// Every call expects an empty PageBreakBar, so the checks rest on the Content map alone.
		assertEquals("", ctx.eval("PageBreakBar"));
		return (Mapx<String, Object>) ctx.evalMap("Content");
	}

	@Test
	public void articlePage() {
		// Two page breaks give three pages, and the HTML comment inside the second page is dropped
		// from the returned content.
		Mapx<String, Object> m = page("<p>a</p>" + BR + "<p>b<!-- x --></p>" + BR + "<p>c</p>", "P1|P2", 1);
		assertEquals(3, m.get("ContentPageSize"));
		assertEquals("P2", m.get("PageTitle"));
		assertEquals("<p>b</p>", m.get("Content"));
		// Only one page title is given for two pages, so page index 1 has no title of its own and
		// falls back to the article title "T".
		assertEquals("T", page("<p>a</p>" + BR + "<p>b</p>", "P1", 1).get("PageTitle"));
		// This body has no page break, so it is paged automatically under the pc limit into two
		// pages, and the second page keeps the newline that followed the first paragraph.
		m = page("<p>abcdef</p>\n<p>gh</p><p>ijklm</p>", "", 1);
		assertEquals(2, m.get("ContentPageSize"));
		assertEquals("\n<p>gh</p><p>ijklm</p>", m.get("Content"));
	}

	@Test
	public void articleListTag() {
		// ArticleList must be registered as a TemplateEditorTool item.
		assertNotNull(ExtendManager.getItem("TemplateEditorTool", "ArticleList"));
		long src = add("BL tag source", "<p><img src=\"upload/bl/1.png\"><!-- c -->x</p>");
		long copy = add("BL tag copy", "<p>own</p>");
		// Marks the second article as a CopyType 2 copy of the first, so the tag has to load the
		// source's body for it.
		new Q("update ZCContent set CopyType=2, CopyID=? where ID=?", src, copy).executeNoQuery();
		CmsArticleTag tag = ExtendManager.getItem("Tag", "cms:article");
		tag.setAttribute("catalogid", "5005");
		tag.setAttribute("count", "2");
		tag.setAttribute("loadcontent", "true");
		ZCCatalog cat = new ZCCatalog();
		cat.setV("ID", 5005);
		cat.fill();
		DataTable dt = tag.execute(ExtendManager.<AbstractCatalogListTemplate> getItem("Template", "ArticleList").getContext(cat, "pc", false));
		for (int i = 0; i < 2; i++) {
			// The copy was added later and comes first. Both rows carry the source's image and
			// body, with the comment stripped and FirstImage resolved against the site's preview
			// path.
			assertEquals(i == 0 ? copy : src, dt.getLong(i, "ID"));
			assertEquals("/preview/site5005/upload/bl/1.png", dt.getString(i, "FirstImage"));
			assertEquals("<p><img src=\"upload/bl/1.png\">x</p>", dt.getString(i, "BodyText"));
			assertEquals(dt.getString(i, "BodyText"), dt.getString(i, "Content"));
		}
	}

	@Test
	public void afterSave() {
		// The link uses the preview URL of the fixture PDF, which the hook has to map back to
		// resource 5005.
		String body = "<p><a href=\"/preview/site5005/" + PDF + "\">pdf</a></p>";
		long id = add("BL after save", body);
		ZCContent saved = new ZCContent();
		saved.setID(id);
		assertTrue(saved.fill());
		// Invokes the AfterContentSave extension point directly on the content as ContentBL loads
		// it.
		ExtendManager.invoke("com.fenvoza.contentcore.AfterContentSave", new Object[] { ContentBL.loadContent(saved) });
		ZCResources res = new ZCResources();
		res.setV("ID", 5005);
		assertTrue(res.fill());
		// split with limit -1 keeps trailing empty pieces, so the number of pieces minus one is
		// exactly how many times ";Article:<id>;" occurs in the log; one occurrence is expected.
		assertEquals(1, res.getV("UsageLog").toString().split(";Article:" + id + ";", -1).length - 1);
		// An anonymous content of type Image with the same body; the hook leaves it out of the
		// usage log, and no backup row appears for ID 5006.
		AbstractContent<ZCArticleBody> other = new AbstractContent<ZCArticleBody>("Image", new ZCArticleBody()) {
		};
		other.setFields(Map.of("ID", 5006L, "SiteID", 5005L, "BodyText", body));
		ExtendManager.invoke("com.fenvoza.contentcore.AfterContentSave", new Object[] { other });
		assertFalse(res.getV("UsageLog").toString().contains("5006"));
		// The article is expected to hold two History backups in BZCContent.
		assertEquals(2, new Q("select count(1) from BZCContent where ID=? and BackupMemo='History'", id).executeInt());
		assertEquals(0, new Q("select count(1) from BZCContent where ID=5006").executeInt());
	}

	@Test
	public void copyAndPagingBranches() {
		long src = add("BL branch source", "<p>src</p>");
		Mapx<String, Object> row = new Mapx<String, Object>();
		// CopyType 3 with a CopyID makes dealCopyArticle take Title and BodyText from the source
		// and keep ID, CatalogID and the copy fields.
		row.putAll(Map.of("ID", 1L, "CatalogID", 9L, "Title", "own", "BodyText", "own", "CopyType", 3, "CopyID", src));
		assertEquals(Map.of("ID", 1L, "CatalogID", 9L, "Title", "BL branch source", "BodyText", "<p>src</p>", "CopyType", 3, "CopyID", src),
				ArticleBL.dealCopyArticle(row, true));
		// With false as the second argument, the row's own body is returned.
		assertEquals("own", ArticleBL.dealCopyArticle(row, false).get("BodyText"));
		row.put("CopyType", 0);
		// CopyType 0 means no copy, and the very same map instance comes back.
		assertSame(row, ArticleBL.dealCopyArticle(row, true));
		String body = "<div><p>abc</p><p>def</p></div><br><p>g</p>";
		// For site 5005 on pc, the div holds six letters, past the limit of 5, so a break is
		// inserted right after the div and before the <br>.
		assertEquals("<div><p>abc</p><p>def</p></div>" + BR + "<br><p>g</p>", ArticleBL.getPagedArticleBody(body, 5005, "pc"));
		// The body is unchanged for mobile, for site 1, and for a body that already starts with a
		// break.
		assertEquals(body, ArticleBL.getPagedArticleBody(body, 5005, "mobile"));
		assertEquals(body, ArticleBL.getPagedArticleBody(body, 1, "pc"));
		assertEquals(BR + body, ArticleBL.getPagedArticleBody(BR + body, 5005, "pc"));
	}
}
