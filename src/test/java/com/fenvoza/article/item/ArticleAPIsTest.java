/*
 * Calls the article API methods through TestHost.api and checks their results against rows that
 * start() creates: one catalog holding articles with Status 0, 10, 20, 30 and 60, plus a CopyType
 * 2 copy of the published one. add() creates each article through dealarticleresource and then
 * forces Status and the copy fields by title with SQL, so every title must be unique. rows, vals
 * and ids unwrap the "DataTable" list in a response, and msg returns its "Message". The article
 * tests read the IDs kept in the static fields.
 */
package com.fenvoza.article.item;

import static com.fenvoza.article.TestHost.api;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenvoza.article.TestHost;
import com.fenvoza.contentcore.util.SiteUtil;
import com.fenvoza.contentcore.util.ZImageUtil;
import com.fenvoza.framework.collection.Mapx;
import com.fenvoza.framework.data.Q;
import com.fenvoza.framework.i18n.Lang;
import com.fenvoza.framework.thirdparty.commons.fileupload.FileItem;
import com.fenvoza.framework.thirdparty.commons.fileupload.disk.DiskFileItemFactory;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.BeforeClass;
import org.junit.Test;

public class ArticleAPIsTest {
	/**
	 * Set once in start(); userArticleCount also passes pub as the temporaryid.
	 */
	static long cat, top, pub, copy;

	@BeforeClass
	public static void start() {
		TestHost.init();
		new Q("insert into ZDUser(UserName) values('apiuser')").executeNoQuery();
		// One past the largest existing catalog ID, so the new catalog cannot collide with one
		// already present.
		cat = new Q("select max(ID) from ZCCatalog").executeLong() + 1;
		new Q("insert into ZCCatalog(ID,SiteID,Name) values(?,1,'api Cat')", cat).executeNoQuery();
		add("api draft", cat, 0, 0);
		add("api wf", cat, 10, 0);
		top = add("api top", cat, 20, 0);
		pub = add("api pub", cat, 30, 0);
		add("api rej", cat, 60, 0);
		// A published copy that points at pub, so lists that resolve copies show pub's content
		// under the copy's ID.
		copy = add("api copy", cat, 30, pub);
	}

	static long add(String title, long catalogID, int status, long copyID) {
		// Articles in catalog 1 are added as admin and all others as apiuser; the per-user counts
		// depend on this.
		api("dealarticleresource", "adduser", catalogID == 1 ? "admin" : "apiuser", "title", title, "catalogid", catalogID, "content", "<p>" + title + "</p>");
		// Matches by title; CopyType is 2 only when a copy ID is given, otherwise 0.
		new Q("update ZCContent set Status=?, CopyType=?, CopyID=? where Title=?", status, copyID > 0 ? 2 : 0, copyID, title).executeNoQuery();
		return id(title);
	}

	static long id(String title) {
		return new Q("select ID from ZCContent where Title=?", title).executeLong();
	}

	static List<Mapx<String, Object>> rows(String id, Object... p) {
		return (List<Mapx<String, Object>>) api(id, p).getData().get("DataTable");
	}

	static List<List<Object>> vals(String id, Object... p) {
		// List.copyOf(r.values()) turns each row into its values in map order, which the
		// assertions expect to follow the requested columns.
		return rows(id, p).stream().map(r -> List.copyOf(r.values())).toList();
	}

	static List<Object> ids(Object... p) {
		return rows("article", p).stream().map(r -> r.get("ID")).toList();
	}

	static String msg(Object... p) {
		return api("dealarticleresource", p).getData().getString("Message");
	}

	static FileItem file(String field, String name) throws Exception {
		// A disk file item with no content type. Its bytes are a 400x300 PNG whatever suffix the
		// name carries.
		var item = new DiskFileItemFactory().createItem(field, null, false, name);
		try (var out = item.getOutputStream()) {
			ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "png", out);
		}
		return (FileItem) item;
	}

	@Test
	public void userArticleCount() {
		// Each entry reads status:expected count[:flag]. Appending ": " makes sure p[2] exists:
		// "draft:1" becomes "draft:1: " and splits into ["draft","1"," "], and the first entry
		// ":2" gives an empty status code.
		for (String c : ":2,rejected:1,draft:1,workflow:1,audited:3,topublish:1,other:2,audited:1:new,audited:1:history".split(",")) {
			String[] p = (c + ": ").split(":");
			assertEquals(c, Integer.parseInt(p[1]), api("userarticlecount", "username", "apiuser", "statuscode", p[0], "temporaryid", pub, "flag", p[2])
					.getData().getInt("count"));
		}
	}

	@Test
	public void article() {
		// With loaddetail, the first row is the copy, carrying pub's title and body plus the
		// catalog name.
		var r = rows("article", "catalogid", cat, "loaddetail", "true").get(0);
		assertEquals(copy + " api pub <p>api pub</p> api Cat", r.get("ID") + " " + r.get("Title") + " " + r.get("BodyText") + " " + r.get("CatalogName"));
		assertEquals(List.of(copy, pub), ids("catalogid", cat));
		// push returns just the newest published article.
		assertEquals(List.of(copy), ids("catalogid", cat, "push", "true"));
		// push gives the newest published article, not a newer draft
		long p = add("api push pub", 1, 30, 0);
		add("api push draft", 1, 0, 0);
		assertEquals(List.of(p), ids("catalogid", 1, "push", "true"));
	}

	@Test
	public void userArticleData() {
		// "audited" matches three articles in cat. The page index counts from zero, so page 1 with
		// size 2 holds only the third one, top, whose status name is "To publish".
		assertEquals(List.of(List.of(top, "api top", "To publish")),
				vals("userarticledata", "statuscode", "audited", "catalogid", cat, "pageSize", "2", "page", "1", "columns", "ID,Title,StatusName"));
		// Filters by catalog name and site instead of catalog ID. With no page given, the first
		// two rows are copy and pub, and the copy shows pub's title.
		assertEquals(List.of(List.of(copy, "api pub"), List.of(pub, "api pub")),
				vals("userarticledata", "statuscode", "audited", "catalogname", "api Cat", "siteid", 1, "pageSize", "2", "columns", "ID,Title"));
	}

	@Test
	public void dealArticleResource() throws Exception {
		// Four uploads: the two images and the PDF become resources linked into the body, and the
		// logofile upload becomes the logo. Resources are read in ID order, so row 0 is the first
		// image and row 3 the logo.
		assertEquals("Done", msg("adduser", "admin", "title", "api up", "catalogid", 1, "content", "<p>x</p>", "hasFile", true, "fileItems",
				List.of(file("f", "a.png"), file("f", "b.jpg"), file("f", "c.pdf"), file("logofile", "l.png"))));
		long id = id("api up");
		var dt = new Q("select r.Path, a.LogoFile, b.BodyText from ZCResources r, ZCResourcesRela x, ZCContent a, ZCArticleBody b"
				+ " where x.ResourceID=r.ID and x.ContentID=a.ID and b.ID=a.ID and a.ID=? order by r.ID", id).fetch();
		String dir = SiteUtil.getAbsolutePath(1), a = dt.getString(0, "Path");
		for (Object path : dt.getColumnValues(0)) {
			assertTrue(new File(dir + path).exists());
		}
		// The file named by ZImageUtil.getDefaultName for the first image must also exist on disk.
		assertTrue(new File(ZImageUtil.getDefaultName(dir + a)).exists());
		assertEquals(dt.getString(3, "Path"), dt.getString(0, "LogoFile"));
		// The body starts with a link to the first image under {ContextPath}, two more links
		// follow, and the given content comes last.
		assertTrue(dt.getString(0, "BodyText").matches("<a href=\\{ContextPath}preview/site1/" + a + " .*(<a .*){2}</a><p>x</p>"));

		// id() yields 0 for a missing title, so a sum of 0 means the article and its resource
		// relations are both gone.
		assertEquals("Done", msg("adduser", "admin", "operate", "delete", "title", "api up", "catalogid", 1));
		assertEquals(0, id("api up") + new Q("select count(1) from ZCResourcesRela where ContentID=?", id).executeInt());
	}

	@Test
	public void dealArticleResourceRefusals() throws Exception {
		// One disallowed file refuses the whole request, and the message ends by listing that
		// file.
		assertTrue(msg("adduser", "admin", "title", "api no", "catalogid", 1, "hasFile", true, "fileItems", List.of(file("f", "a.png"), file("f", "x.exe")))
				.endsWith(":\nx.exe"));
		// Errors do not outlive a request:
		assertTrue(msg("title", "api no", "catalogid", 1).endsWith("adduser"));
		assertEquals(Lang.get("Platform.HasNoUser"), msg("adduser", "nobody", "title", "api no", "catalogid", 1));
		// The title "api pub" already exists in cat, so the add is refused.
		assertEquals(Lang.get("Content.TitleExists"), msg("adduser", "apiuser", "title", "api pub", "catalogid", cat));
		assertEquals(0, id("api no"));
		// a logo on a host of this machine is kept as given, unless article.fetch.hosts names it; a listed one must have a resource type
		msg("adduser", "admin", "title", "api logo", "catalogid", 1, "content", "x", "logofile", "http://localhost:1/l.png");
		assertEquals("http://localhost:1/l.png", new Q("select LogoFile from ZCContent where ID=?", id("api logo")).executeString());
		// Naming localhost in article.fetch.hosts makes the logo URL subject to the resource-type
		// check; finally clears the property so later tests see the default.
		System.setProperty("article.fetch.hosts", "localhost");
		try {
			assertEquals(Lang.get("Article.UploadFileTyoeError") + ":l.xyz",
					msg("adduser", "admin", "title", "api no", "catalogid", 1, "content", "x", "logofile", "http://localhost:1/l.xyz"));
		} finally {
			System.clearProperty("article.fetch.hosts");
		}
		assertEquals(0, id("api no"));
	}

	@Test
	public void delRejectArticle() {
		// With no ids, the ContentIDNotNull message is returned.
		assertEquals(Lang.get("Article.Provider.ContentIDNotNull"), api("delrejectarticle").getData().getString("Message"));
		long r = add("api del rej", 1, 60, 0), p = add("api del pub", 1, 30, 0);
		add("api del copy", 1, 0, r);
		// Only the rejected article (Status 60) is deleted, together with the copy that points at
		// it. The Title in the response lists the deleted titles, each followed by a comma, and
		// the published one stays.
		assertEquals("api del rej,", api("delrejectarticle", "ids", r + "," + p).getData().getString("Title"));
		assertEquals(0, id("api del rej") + id("api del copy"));
		assertEquals(p, id("api del pub"));
	}
}
