/*
 * Exercises article content through the Article content type and through the addarticle and
 * articleinfo API calls, with TestHost.init run once for the class. The first test inserts,
 * reloads and deletes through one shared Transaction and checks the deletion backups. The second
 * checks when a remote logo is fetched and how it is stored. The third runs a table of bad
 * addarticle inputs, and the fourth reads an added article back. The helper data unwraps an API
 * response, and catalog adds catalog rows under site 1 for the workflow and wrong-type cases.
 */
package com.fenvoza.article;

import static org.junit.Assert.*;

import com.fenvoza.contentcore.AbstractContentType;
import com.fenvoza.contentcore.IContent;
import com.fenvoza.contentcore.bl.ContentBL;
import com.fenvoza.contentcore.util.SiteUtil;
import com.fenvoza.framework.collection.Mapx;
import com.fenvoza.framework.data.Q;
import com.fenvoza.framework.data.Transaction;
import com.fenvoza.framework.extend.ExtendManager;
import com.fenvoza.platform.api.APIResponse;
import com.fenvoza.schema.ZCCatalog;
import com.fenvoza.schema.ZCContent;

import java.awt.image.BufferedImage;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.BeforeClass;
import org.junit.Test;

public class ArticleContentTest {
	@BeforeClass
	public static void start() {
		TestHost.init();
	}

	private static Mapx<String, Object> data(APIResponse r) {
		return r.getData();
	}

	/**
	 * Map.of rejects null values, so props must be a non-null string, with "" meaning no settings.
	 * The InnerCode is "0000" followed by the ID, and the ID is returned so the call can stand
	 * where the ID is needed.
	 */
	private static long catalog(long id, String type, String props) {
		ZCCatalog c = new ZCCatalog();
		c.setValue(Map.of("ID", id, "SiteID", 1, "Name", "content " + id, "InnerCode", "0000" + id, "ContentType", type, "ConfigProps", props));
		c.insert();
		return id;
	}

	@Test
	public void contentTypeInsertsLoadsAndDeletesAnArticle() {
		AbstractContentType type = ExtendManager.getItem("ContentType", "Article");
		ArticleContent a = (ArticleContent) type.newContent();
		a.setFields(Map.of("Title", "content type", "CatalogID", 1L, "BodyText", "<p>one</p>", "PageTitles", "P1"));
		Transaction t = new Transaction();
		a.setTransaction(t);
		long id = a.insert();
		// The body is changed after insert but before commit, and the reload below expects this
		// later text rather than the one given to insert.
		a.setArticleBody("<p>two</p>");
		assertTrue(t.commit());
		ArticleContent b = (ArticleContent) type.loadContent(id);
		assertEquals("<p>two</p>", b.getArticleBody());
		assertEquals("P1", b.getField("PageTitles"));
		assertEquals("Article", b.getContentDAO().getContentTypeID());
		// AddUser admin and SiteID 1 are filled in, although setFields gave neither.
		assertEquals("admin", b.getField("AddUser"));
		assertEquals(1L, b.getSiteID());

		// Loads the same article the generic way from its ZCContent row, and the cast shows that
		// ContentBL builds an ArticleContent for it.
		ZCContent row = new ZCContent();
		row.setID(id);
		row.fill();
		IContent c = ContentBL.loadContent(row);
		assertEquals("<p>two</p>", ((ArticleContent) c).getArticleBody());
		c.setTransaction(t);
		c.delete();
		assertTrue(t.commit());
		assertNull(type.loadContent(id));
		// Deletion leaves backups in BZCContent and BZCArticleBody marked with BackupMemo Delete,
		// and the body backup holds the committed text.
		assertEquals("Delete", new Q("select BackupMemo from BZCContent where ID=?", id).executeString());
		assertEquals("<p>two</p>", new Q("select BodyText from BZCArticleBody where ID=? and BackupMemo='Delete'", id).executeString());
	}

	@Test
	public void addArticleSavesTheRowBodyAndLogo() throws Exception {
		// A 400x300 PNG is written under the host.data.dir directory and served by an HTTP server
		// bound to the loopback address on a free port (port 0).
		File png = new File(System.getProperty("host.data.dir"), "logo.png");
		ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "png", png);
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		// Each request gets the whole file, with its length sent as the response length.
		server.createContext("/", x -> {
			x.sendResponseHeaders(200, png.length());
			Files.copy(png.toPath(), x.getResponseBody());
			x.close();
		});
		server.start();
		String url = "http://localhost:" + server.getAddress().getPort() + "/logo.png";
		Map<String, Object> r;
		try {
			// a file, or a host on this machine that article.fetch.hosts does not name, is kept as given and not fetched
			for (String refused : new String[] { png.toURI().toString(), url }) {
				// The file: URL fails the http/https check in ArticleBL.isRemoteFileAllowed, and
				// the localhost URL resolves to loopback. Both are saved unchanged, and no
				// ZCResourcesRela row is made.
				r = data(TestHost.api("addarticle", "username", "admin", "title", "content " + refused, "content", "x", "catalogid", "1", "logofile", refused));
				assertEquals(refused, new Q("select LogoFile from ZCContent where ID=?", r.get("ArticleID")).executeString());
				assertEquals(0, new Q("select count(1) from ZCResourcesRela where ContentID=?", r.get("ArticleID")).executeInt());
			}
			// The host list is lower-cased and split on commas with surrounding spaces, so
			// "LocalHost" here admits the URL's host "localhost".
			System.setProperty("article.fetch.hosts", "other, LocalHost");
			r = data(TestHost.api("addarticle", "username", "admin", "title", "content add", "content", "<p>body</p>", "catalogid", "1", "author", "Ann",
					"logofile", url));
		} finally {
			// This runs in finally so that a failing call leaves neither the allowed host nor the
			// running server behind for later tests.
			System.clearProperty("article.fetch.hosts");
			server.stop(0);
		}
		assertEquals(r.toString(), 1, r.get("Status"));
		ZCContent row = new ZCContent();
		row.setID((Long) r.get("ArticleID"));
		assertTrue(row.fill());
		assertEquals(0L, row.getStatus());
		assertEquals("Ann", row.getV("Author"));
		String logo = (String) row.getV("LogoFile");
		// The stored logo is the thumbnail: upload/, six digits, then s_ and a number with .png.
		// It is 200 pixels wide, half of the 400-pixel source.
		assertTrue(logo, logo.matches("upload/\\d{6}/s_\\d+\\.png"));
		File thumb = new File(SiteUtil.getAbsolutePath(1) + logo);
		assertEquals(200, ImageIO.read(thumb).getWidth());
		// Dropping "s_" gives the original's path. That file has the source's byte length, and it
		// is the one linked to the article as a resource.
		String path = logo.replace("s_", "");
		assertEquals(png.length(), new File(thumb.getParent(), path.substring(path.lastIndexOf('/') + 1)).length());
		assertEquals(1, new Q("select count(1) from ZCResources a, ZCResourcesRela b where a.ID=b.ResourceID and b.ContentID=? and a.Path=?",
				row.getID(), path).executeInt());

		// Catalog 1 leaves a new article at Status 0, while catalog 9301 with WorkflowID=2 gives
		// Status 10.
		long wf = catalog(9301, "Article", "WorkflowID=2");
		r = data(TestHost.api("addarticle", "username", "admin", "title", "content wf", "content", "x", "catalogid", "" + wf));
		row.setID((Long) r.get("ArticleID"));
		assertTrue(row.fill());
		assertEquals(10L, row.getStatus());
	}

	@Test
	public void addArticleRefusesBadInput() {
		long other = catalog(9302, "Image", "");
		// Each case is username, title, content, catalog ID and the expected message. Here "a" is
		// not a number, 99999 is no catalog, and catalog 9302 holds Image content.
		String[][] cases = { { "", "content e", "x", "1", "A required parameter is missing：username" }, { "nobody", "content e", "x", "1", "The user does not exist" },
				{ "admin", "content e", "", "1", "The content must not be empty" }, { "admin", "", "x", "1", "The title must not be empty" },
				{ "admin", "content e", "x", "a", "Wrong catalog ID" }, { "admin", "content e", "x", "99999", "Wrong catalog ID" },
				{ "admin", "content e", "x", "" + other, "Wrong catalog ID：the specified catalog's contenttype must be 'Article'." },
				{ "admin", "content dup", "x", "1", "The title already exists" } };
		// Adds "content dup" first, so that the last case meets an existing title.
		TestHost.api("addarticle", "username", "admin", "title", "content dup", "content", "x", "catalogid", "1");
		for (String[] c : cases) {
			Map<String, Object> r = data(TestHost.api("addarticle", "username", c[0], "title", c[1], "content", c[2], "catalogid", c[3]));
			assertEquals(0, r.get("Status"));
			assertEquals(c[4], r.get("Message"));
		}
		// None of the refused calls left a row.
		assertEquals(0, new Q("select count(1) from ZCContent where Title='content e'").executeInt());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void articleInfoGivesTheRowWithBodyAndStatusName() {
		Object id = data(TestHost.api("addarticle", "username", "admin", "title", "content info", "content", "<p>info</p>", "catalogid", "1"))
				.get("ArticleID");
		// The Mapx holds the row's columns plus the keys bodytext and statusname, and a new
		// article reads Draft.
		Map<String, Object> r = data(TestHost.api("articleinfo", "id", "" + id));
		assertEquals(1, r.get("Status"));
		Mapx<String, Object> m = (Mapx<String, Object>) r.get("Mapx");
		assertEquals("content info", m.getString("Title"));
		assertEquals("<p>info</p>", m.get("bodytext"));
		assertEquals("Draft", m.get("statusname"));
		// A non-numeric ID and an unknown ID fail with different messages.
		assertEquals("Invalid ID", data(TestHost.api("articleinfo", "id", "x")).get("Message"));
		r = data(TestHost.api("articleinfo", "id", "999999"));
		assertEquals(0, r.get("Status"));
		assertEquals("Content not found", r.get("Message"));
	}
}
