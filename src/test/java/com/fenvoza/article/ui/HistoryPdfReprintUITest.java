/*
 * Drives ArticleHistoryUI, ArticleDownLoadPDFUI and ArticleReprintEditorUI as the dispatcher
 * would. req() clears the per-thread Current, loads the request values and returns the response
 * map, which the next UI call fills, so req must come right before each call and the map is read
 * after it. versions() lists backups through a DataGridAction, and diff() reads the FileDiff that
 * the last historyView put into Current under "FileDiffer". The PDF test also serves the host over
 * HTTP on a free port.
 */
package com.fenvoza.article.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.fenvoza.article.TestHost;
import com.fenvoza.contentcore.template.diff.FileDiff;
import com.fenvoza.contentcore.property.impl.FrontAppContextAddr;
import com.fenvoza.contentcore.resource.ResourceManager;
import com.fenvoza.contentcore.resource.ResourceUtil;
import com.fenvoza.framework.Current;
import com.fenvoza.framework.Host;
import com.fenvoza.framework.collection.Mapx;
import com.fenvoza.framework.core.handler.ZAction;
import com.fenvoza.framework.data.DataTable;
import com.fenvoza.framework.data.Q;
import com.fenvoza.framework.data.Transaction;
import com.fenvoza.framework.ui.control.DataGridAction;
import com.fenvoza.framework.utility.StringUtil;
import com.fenvoza.schema.ZCResources;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.junit.BeforeClass;
import org.junit.Test;

public class HistoryPdfReprintUITest {
	@BeforeClass
	public static void start() {
		TestHost.init();
	}

	/** Puts name/value pairs into the request as the dispatcher does; returns the response map. */
	private static Mapx<String, Object> req(Object... pairs) {
		Current.clear();
		for (int i = 0; i < pairs.length; i += 2) {
			// Values are stored through String.valueOf, so numbers arrive as text, as they do in a
			// real request.
			Current.local().request.put((String) pairs[i], String.valueOf(pairs[i + 1]));
		}
		return Current.local().response;
	}

	private static long article(String title, String body) {
		return (Long) TestHost.api("addarticle", "username", "admin", "title", title, "catalogid", "1", "content", body).getData().get("ArticleID");
	}

	private static DataTable versions(long id) {
		req("ArticleID", id);
		DataGridAction dga = new DataGridAction(Current.local().request);
		new ArticleHistoryUI().historyDataBind(dga);
		return dga.getDataTable();
	}

	private static List<String> diff() {
		return ((FileDiff) Current.get("FileDiffer")).getDiffLines();
	}

	@Test
	public void historySavesComparesRestoresAndDeletesVersions() {
		// the save of addarticle is the first version
		long id = article("hist history", "<p>one</p><p>two</p>");
		Mapx<String, Object> r = req("ArticleID", id, "bodyText", "<p>one</p><p>two</p>");
		// The body equals the first version, so no version is added and the "same" message is
		// returned.
		new ArticleHistoryUI().addVersion();
		assertEquals("The content is the same as the last version", StringUtil.clearHtmlTag(r.getString("Message"), false));
		// a copy (CopyType 2) saves its version on the source
		long copy = article("hist history copy", "x");
		new Q("update ZCContent set CopyType=2, CopyID=? where ID=?", id, copy).executeNoQuery();
		// The source is renamed after the copy exists, so the version saved next shows the
		// source's current title.
		new Q("update ZCContent set Title='hist renamed' where ID=?", id).executeNoQuery();
		r = req("ArticleID", copy, "bodyText", "<p>one</p><br/>three");
		new ArticleHistoryUI().addVersion();
		assertEquals(1, r.get("Status"));
		r = req("ArticleID", id);
		// The first auto-save succeeds; the immediate second one leaves Status unset.
		new ArticleHistoryUI().historyAutoSave();
		assertEquals(1, r.get("Status"));
		r = req("ArticleID", id);
		new ArticleHistoryUI().historyAutoSave();
		assertEquals(null, r.get("Status"));

		DataTable dt = versions(copy);
		// The copy lists the source's versions, newest first: the one it just saved, under the
		// renamed title, and the first one from addarticle.
		assertEquals(2, dt.getRowCount());
		String newer = dt.getString(0, "BackupNo"), older = dt.getString(1, "BackupNo");
		assertEquals("hist renamed", dt.getString(0, "Title"));
		// CompareToCurrent diffs the chosen version against the current body; the only difference
		// is "two" against "three".
		r = req("ArticleID", id, "Type", "CompareToCurrent", "BackupNo", newer);
		new ArticleHistoryUI().historyView();
		assertEquals(Arrays.asList("- two", "+ three"), diff());
		assertNotNull(r.get("Date1"));
		assertNotNull(r.get("Date2"));
		// Comparing the older and newer versions directly gives the same two-line diff.
		req("ArticleID", copy, "BackupNo1", older, "BackupNo2", newer);
		new ArticleHistoryUI().historyView();
		assertEquals(Arrays.asList("- two", "+ three"), diff());

		// Status and title are changed first, so the restore's effect on both can be seen.
		new Q("update ZCContent set Status=30, Title='hist other' where ID=?", id).executeNoQuery();
		r = req("ArticleID", id, "BackupNo", newer);
		new ArticleHistoryUI().restore();
		// Restoring the newer version brings back its body and title and sets Status to 60.
		assertEquals(1, r.get("Status"));
		assertEquals("<p>one</p><br/>three", new Q("select BodyText from ZCArticleBody where ID=?", id).executeString());
		assertEquals(60L, new Q("select Status from ZCContent where ID=?", id).executeLong());
		assertEquals("hist renamed", new Q("select Title from ZCContent where ID=?", id).executeString());
		// an auto-save has no content backup: its body comes back and the row stays
		r = req("ArticleID", id, "BackupNo", new Q("select BackupNo from BZCArticleBody where ID=? and BackupMemo=?", id, "History").executeString());
		new ArticleHistoryUI().restore();
		assertEquals(1, r.get("Status"));
		assertEquals("<p>one</p><p>two</p>", new Q("select BodyText from ZCArticleBody where ID=?", id).executeString());
		// Restoring the older version brings back the original title.
		req("ArticleID", id, "BackupNo", older);
		new ArticleHistoryUI().restore();
		assertEquals("hist history", new Q("select Title from ZCContent where ID=?", id).executeString());

		// del takes comma-separated BackupNos, and both versions are removed.
		r = req("BackupNo", older + "," + newer);
		new ArticleHistoryUI().del();
		assertEquals(1, r.get("Status"));
		assertEquals(0, versions(copy).getRowCount());

		// With LinkFlag set to 'Y', the article refuses new versions.
		new Q("update ZCContent set LinkFlag='Y' where ID=?", id).executeNoQuery();
		r = req("ArticleID", id, "bodyText", "new");
		new ArticleHistoryUI().addVersion();
		assertEquals("A link article cannot save versions", r.get("Message"));
	}

	@Test
	public void pdfLinkRedirectsToTheArticlesPdfResourceAndItsFileDownloads() throws Exception {
		// Port 0 picks a free port, which is read back from the first connector.
		Server server = Host.serve(0);
		String host = "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort();
		// host.front.url is set for the download links; finally clears it and stops the server
		// even when a check fails.
		System.setProperty("host.front.url", host);
		try {
			pdfLinkRedirectsToTheArticlesPdfResource(host);
		} finally {
			System.clearProperty("host.front.url");
			server.stop();
		}
	}

	private void pdfLinkRedirectsToTheArticlesPdfResource(String host) throws Exception {
		Transaction t = new Transaction();
		ResourceManager rm = new ResourceManager("admin", t);
		// One .doc and one .PDF resource; the upper-case suffix still counts as the PDF.
		ZCResources doc = rm.add("hist.doc", 1, 1, 1), pdf = rm.add("hist.PDF", 1, 1, 1);
		t.commit();
		long id = article("hist pdf", "<a href='" + doc.getPath() + "'>d</a><a href='" + pdf.getPath() + "'>p</a>");
		// A bare Image-type content with a negative ID, for the invalid case.
		new Q("insert into ZCContent (ID, ContentTypeID) values (-7007, 'Image')").executeNoQuery();
		long[] ids = { id, article("hist no pdf", "b"), -7007 };
		// For each ID: the article linking a PDF redirects to that resource's download URL, the
		// article without one gets "The resource does not exist", and the Image content gets
		// "Invalid ID".
		String[] expect = { FrontAppContextAddr.getValue(1, false) + "contentcore/resource/download?ID=" + pdf.getID(), null, null };
		String[] html = { null, "The resource does not exist", "Invalid ID" };
		for (int i = 0; i < 3; i++) {
			req("ID", ids[i]);
			ZAction za = new ZAction();
			new ArticleDownLoadPDFUI().dealPdfArticleDown(za);
			assertEquals(expect[i], za.getRedirectURL());
			assertEquals(html[i], za.getHTML());
		}
		Path file = Paths.get(ResourceUtil.getResourceAbsolutePath(pdf));
		Files.createDirectories(file.getParent());
		// Writes a few bytes at the resource path, including 0 and -1, so the download can be
		// checked byte for byte.
		Files.write(file, new byte[] { '%', 'P', 'D', 'F', 0, -1 });
		assertArrayEquals(new byte[] { '%', 'P', 'D', 'F', 0, -1 }, new URL(host + "/article/downloadpdf?ID=" + id).openStream().readAllBytes());
		// The doc resource and the unknown ID -7 both get 404 from the resource download.
		for (long unknown : new long[] { doc.getID(), -7 }) {
			assertEquals(404, ((HttpURLConnection) new URL(host + "/contentcore/resource/download?ID=" + unknown).openConnection()).getResponseCode());
		}
	}

	@Test
	public void reprintEditorUnescapesAndTakesANewContentID() {
		// The values carry %XX and %uXXXX escapes, and init unescapes them into Title, URL and
		// Content.
		Mapx<String, Object> r = req("title", "A%20%u6587", "url", "http%3A//x/", "content", "%3Cp%3E%u4E2D%3C/p%3E");
		new ArticleReprintEditorUI().init();
		assertEquals("A \u6587", r.get("Title"));
		assertEquals("http://x/", r.get("URL"));
		assertEquals("<p>\u4E2D</p>", r.get("Content"));
		long max = new Q("select max(ID) from ZCContent").executeLong();
		// ContentID must be a new ID above the current maximum in ZCContent.
		assertEquals(true, (Long) r.get("ContentID") > max);
	}
}
