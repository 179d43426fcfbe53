/*
 * Tests the Article recycle bin and the article core data export and import on rows made through
 * the API. Site and catalog 1010 are added once. Each test method gets its own instance and so its
 * own Transaction t, which is committed after each action. The helpers add an article, push
 * articles through rejection and deletion, read the bodies joined in ID order, and count where the
 * rows are.
 */
package com.fenvoza.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenvoza.contentcore.AbstractCoreDataUser;
import com.fenvoza.contentcore.bl.CoreDataUserBL;
import com.fenvoza.contentcore.util.ContentMaxNo;
import com.fenvoza.framework.collection.Mapx;
import com.fenvoza.framework.data.Q;
import com.fenvoza.framework.data.Transaction;
import com.fenvoza.framework.extend.ExtendManager;
import com.fenvoza.platform.service.RecycleBinService;

import java.io.File;
import java.io.RandomAccessFile;

import org.junit.BeforeClass;
import org.junit.Test;

public class RecycleBinAndCoreDataTest {
	private final Transaction t = new Transaction();

	@BeforeClass
	public static void start() {
		TestHost.init();
		new Q("insert into ZCSite(ID, Name) values (?, ?)", 1010, "Bin").executeNoQuery();
		new Q("insert into ZCCatalog(ID, SiteID, Name, ContentType) values (?, ?, ?, ?)", 1010, 1010, "Bin", "Article").executeNoQuery();
	}

	private static String add(int catalog, String title) {
		// The body is the title plus a tab and a newline, so each body is known and the white
		// space can be seen to survive.
		return TestHost.api("addarticle", "username", "admin", "catalogid", catalog, "title", title, "content", title + "\t\n").getData().getString("ArticleID");
	}

	/** Added, rejected (Status 60) and deleted through the API. */
	private static String[] deleted(int catalog, String... ids) {
		for (int i = 0; i < ids.length; i++) {
			ids[i] = add(catalog, ids[i]);
		}
		// Status 60 marks the articles rejected before delrejectarticle. From here on, the array
		// holds article IDs instead of titles.
		new Q("update ZCContent set Status=? where ", 60).in("ID", ids).executeNoQuery();
		assertEquals(1, TestHost.api("delrejectarticle", "ids", String.join(",", ids)).getData().get("Status"));
		return ids;
	}

	private static String bodies(String... ids) {
		return new Q("select group_concat(BodyText order by ID) from ZCArticleBody where ").in("ID", ids).executeString();
	}

	/** 1 per live content row, 5 per content or body row in the bin. */
	private static int count(String... ids) {
		return new Q("select count(1) from ZCContent where ").in("ID", ids).executeInt()
				+ new Q("select count(1) * 5 from BZCContent where BackupMemo=? and ", "Delete").in("ID", ids).executeInt()
				+ new Q("select count(1) * 5 from BZCArticleBody where BackupMemo=? and ", "Delete").in("ID", ids).executeInt();
	}

	@Test
	public void restoreBringsBackArticlesAndBodies() {
		String[] ids = deleted(1, "bin ra", "bin rb", "bin rc");
		var bin = RecycleBinService.getInstance().get("Article");
		bin.executeRecoveryAction(new String[] { ids[0], ids[1] }, t);
		assertTrue(t.commit());
		assertEquals("bin ra\t\n,bin rb\t\n", bodies(ids));
		// ra and rb are live (1 each) and rc has content and body backups (5 each), so 1 + 1 + 5 +
		// 5 = 12.
		assertEquals(12, count(ids));
		// a live ID with a Delete backup is not restored twice
		new Q("insert into BZCContent select *, ?, ?, now(), ? from ZCContent where ID=?", "1010", "admin", "Delete", ids[0]).executeNoQuery();
		bin.executeRecoveryAction(ids, t);
		assertTrue(t.commit());
		// Three live rows plus the extra backup of ids[0], which is left in place, give 3 + 5 = 8.
		assertEquals(8, count(ids));
	}

	@Test
	public void restoreKeepsALiveBodyAndRestoresTheOthers() {
		String[] ids = deleted(1, "restore ra", "restore rb");
		// A body row for ids[1] already exists before the restore.
		new Q("insert into ZCArticleBody(ID, BodyText) values (?, ?)", ids[1], "live").executeNoQuery();
		RecycleBinService.getInstance().get("Article").executeRecoveryAction(ids, t);
		assertTrue(t.commit());
		// The live body is kept, and the body of ids[0] comes back.
		assertEquals("restore ra\t\n,live", bodies(ids));
	}

	@Test
	public void purgeRemovesBackups() {
		String[] ids = deleted(1, "bin purge");
		RecycleBinService.getInstance().get("Article").executeDeleteAction(ids, t);
		assertTrue(t.commit());
		// Neither live rows nor backups remain.
		assertEquals(0, count(ids));
	}

	@Test
	public void catalogPurgeRemovesBackupsOfItsArticles() {
		String[] ids = deleted(1010, "bin ca", "bin cb");
		// The catalog purge extension point takes the catalog IDs and the transaction.
		ExtendManager.invoke("com.fenvoza.contentcore.CatalogRecycleBinDelete", new Object[] { new String[] { "1010" }, t });
		assertTrue(t.commit());
		assertEquals(0, count(ids));
	}

	@Test
	public void exportThenImportUnderNewIDs() throws Exception {
		String a = add(1010, "bin ea"), b = add(1010, "bin eb");
		AbstractCoreDataUser user = ExtendManager.getItem("CoreDataUser", "ArticleCoreDataUser");
		// Three fresh IDs are drawn, and the ID map sends a and b to the first two for the site
		// import.
		String[] news = { "" + ContentMaxNo.getMaxID(), "" + ContentMaxNo.getMaxID(), "" + ContentMaxNo.getMaxID() };
		var ids = new Mapx<String, String>();
		var map = new Mapx<String, Mapx<String, String>>();
		map.put("ZCContent.ID", ids);
		ids.put(a, news[0]);
		ids.put(b, news[1]);
		try (RandomAccessFile braf = new RandomAccessFile(File.createTempFile("bin", ""), "rw")) {
			user.onDataExport(1010, braf);
			// The extra condition on a.ID limits the catalog export to b.
			user.onCatalogDataExport(1010, new Q(" and a.ID=?", b), braf);
			braf.seek(0);
			var site = CoreDataUserBL.readFromBraf(braf);
			var catalog = CoreDataUserBL.readFromBraf(braf);
			user.onDataImport(map, site.getKey(), site.getValue(), t);
			// b is remapped before the catalog import, so its second copy gets the third ID.
			ids.put(b, news[2]);
			user.onCatalogDataImport(map, null, catalog.getKey(), catalog.getValue(), t);
		}
		assertTrue(t.commit());
		// The bodies under the new IDs, in ID order, are those of a and b followed by b's again.
		assertEquals(bodies(a, b) + "," + bodies(b), bodies(news));
	}
}
