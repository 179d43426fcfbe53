/*
 * Drives ArticleInputNewWordManagerUI and DocsQueryPositionConfigUI through req(). req() clears
 * Current, keeps the values in the static params map, copies them into the request and returns the
 * response map. The same params map is then handed to DataGridAction and TreeAction, so each req
 * call replaces what the next action sees. words() reads ZSDictionary rows by Type and RootWord
 * pattern, and article() adds an article through the addarticle API and returns its ID as text.
 */
package com.fenvoza.article.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.fenvoza.article.TestHost;
import com.fenvoza.framework.Current;
import com.fenvoza.framework.collection.Mapx;
import com.fenvoza.framework.data.DataTable;
import com.fenvoza.framework.data.Q;
import com.fenvoza.framework.ui.control.DataGridAction;
import com.fenvoza.framework.ui.control.TreeAction;
import com.fenvoza.search.bl.DocsQueryPositionBL;

import org.junit.BeforeClass;
import org.junit.Test;

public class SearchWordAndPositionUITest {
	/**
	 * Holds the values of the latest req call; actions must be built after the req whose values
	 * they need.
	 */
	private static Mapx<String, Object> params;

	@BeforeClass
	public static void start() {
		TestHost.init();
	}

	/** Starts a request with these values as the dispatcher does; returns its Response. */
	private static Mapx<String, Object> req(Object... pairs) {
		Current.clear();
		params = new Mapx<String, Object>();
		for (int i = 0; i < pairs.length; i += 2) {
			params.put((String) pairs[i], pairs[i + 1]);
		}
		Current.local().request.putAll(params);
		return Current.local().response;
	}

	private static DataTable words(String type, String like) {
		return new Q("select * from ZSDictionary where Type=? and RootWord like ? order by RootWord", type, like).fetch();
	}

	private static String article(String title, String body) {
		return TestHost.api("addarticle", "username", "admin", "catalogid", "1", "title", title, "content", body).getData().getString("ArticleID");
	}

	@Test
	public void newWordsAreExtractedListedPublishedAndDeleted() {
		// Both titles carry the marker Qwzfoo, so the title filter finds these two articles.
		String ids = article("Qwzfoo 量子纠缠", "<p>qwzfoo qwzbar</p>") + "," + article("Qwzfoo two", "<b>qwzbar</b> 量子");
		req("CatalogID", "1", "Title", "Qwzfoo");
		DataGridAction dga = new DataGridAction(params);
		new ArticleInputNewWordManagerUI().selectArticlesToExtract(dga);
		assertEquals(2, dga.getTotal());
		// Articles added through the API are drafts, and the list shows the status name.
		assertEquals("Draft", dga.getDataTable().getString(0, "Status"));
		// Catalog 0 matches no article.
		req("CatalogID", "0", "Title", "Qwzfoo");
		new ArticleInputNewWordManagerUI().selectArticlesToExtract(dga = new DataGridAction(params));
		assertEquals(0, dga.getDataTable().getRowCount());
		req("SiteID", "1");
		TreeAction ta = new TreeAction(params);
		new ArticleInputNewWordManagerUI().bindCatalogTree(ta);
		assertEquals("Default Site", ta.getRootText());
		assertEquals("Articles", ta.getDataTable().getString(0, "Name"));

		// Extraction runs twice, and the counts below still expect one entry per word.
		for (int i = 0; i < 2; i++) {
			Mapx<String, Object> res = req("IDs", ids);
			new ArticleInputNewWordManagerUI().extractedNewWordsFromArticles();
			assertEquals(1, res.get("Status"));
		}
		// Extracted words are stored with Type 3. The two qwz words come back with qwzbar first by
		// RootWord order, and each CJK substring checked has one entry.
		DataTable dt = words("3", "qwz%");
		assertEquals(2, dt.getRowCount());
		assertEquals("qwzbar", dt.getString(0, "RootWord"));
		assertEquals(1, words("3", "量子").getRowCount());
		assertEquals(1, words("3", "子纠").getRowCount());

		req("PageSize", "1000");
		new ArticleInputNewWordManagerUI().bindData(dga = new DataGridAction(params));
		assertEquals("Enabled", dga.getDataTable().getString(0, "Status"));
		// Publishing the first extracted word gives a Type 1 entry stamped with admin and a modify
		// time.
		req("IDs", dt.getString(0, "ID"));
		new ArticleInputNewWordManagerUI().publish();
		DataTable pub = words("1", "qwzbar");
		assertEquals("admin", pub.getString(0, "ModifyUser"));
		assertNotNull(pub.get(0, "ModifyTime"));
		// Deleting both extracted IDs leaves no qwz word of any type, the published entry
		// included.
		Mapx<String, Object> res = req("IDs", dt.getString(0, "ID") + "," + dt.getString(1, "ID"));
		new ArticleInputNewWordManagerUI().del();
		assertEquals(1, res.get("Status"));
		assertEquals(0, new Q("select * from ZSDictionary where RootWord like 'qwz%'").fetch().getRowCount());
	}

	@Test
	public void positionSettingsAreAddedShownEditedListedAndDeleted() {
		String article = article("Posxq target", "x");
		// Position 3 for the target article in catalog 1.
		Mapx<String, Object> res = req("Name", "Posxq", "ContentType", "Article", "CatalogID", "1", "ContentID", article, "Position", "3");
		new DocsQueryPositionConfigUI().add();
		assertEquals(1, res.get("Status"));
		long id = new Q("select ID from ZSDocQueryConfig where Name='Posxq'").executeLong();
		// The new config shows up in DocsQueryPositionBL.getConfigs right after add.
		assertEquals(1, DocsQueryPositionBL.getConfigs().stream().filter(c -> c.getID() == id).count());
		res = req("ID", id);
		new DocsQueryPositionConfigUI().init();
		assertEquals("admin", res.getString("AddUser"));
		assertEquals("3", res.getString("Position"));
		// The edit changes only Position; Name stays and ModifyUser is set.
		res = req("ID", id, "Position", "5");
		new DocsQueryPositionConfigUI().edit();
		assertEquals(1, res.get("Status"));
		DataTable dt = new Q("select * from ZSDocQueryConfig where ID=?", id).fetch();
		assertEquals("Posxq", dt.getString(0, "Name"));
		assertEquals(5, dt.getInt(0, "Position"));
		assertEquals("admin", dt.getString(0, "ModifyUser"));

		req("PageSize", "1000");
		DataGridAction dga = new DataGridAction(params);
		new DocsQueryPositionConfigUI().bindData(dga);
		// With PageSize 1000 every row fits on one page, so the row count equals the total.
		assertEquals(dga.getDataTable().getRowCount(), dga.getTotal());
		// The ContentType column shows the display name, which matches the first content type's
		// Name.
		String typeName = new DocsQueryPositionConfigUI().getContentTypes().getString(0, "Name");
		assertEquals(typeName, dga.getDataTable().getString(0, "ContentType"));
		req("CatalogID", "1", "Title", "Posxq");
		new DocsQueryPositionConfigUI().findContentData(dga = new DataGridAction(params));
		assertEquals(1, dga.getTotal());
		assertEquals(typeName, dga.getDataTable().getString(0, "ContentTypeID"));
		assertEquals("Articles", dga.getDataTable().getString(0, "Name"));
		// An unknown content type finds nothing.
		req("ContentType", "None", "Title", "Posxq");
		new DocsQueryPositionConfigUI().findContentData(dga = new DataGridAction(params));
		assertEquals(0, dga.getTotal());

		res = req("IDs", id);
		new DocsQueryPositionConfigUI().del();
		assertEquals(1, res.get("Status"));
		// After del, the config is gone from getConfigs as well.
		assertFalse(DocsQueryPositionBL.getConfigs().stream().anyMatch(c -> c.getID() == id));
	}

	@Test
	public void emptyIDsAnswerInvalidID() {
		// Each pass starts a new request with an empty IDs value and runs one of the five actions
		// picked by index; every one answers "Invalid ID".
		for (int i = 0; i < 5; i++) {
			Mapx<String, Object> res = req("IDs", "", "Position", "9");
			ArticleInputNewWordManagerUI words = new ArticleInputNewWordManagerUI();
			DocsQueryPositionConfigUI config = new DocsQueryPositionConfigUI();
			new Runnable[] { words::del, words::publish, words::extractedNewWordsFromArticles, config::edit, config::del }[i].run();
			assertEquals("Invalid ID", res.get("Message"));
		}
	}
}
