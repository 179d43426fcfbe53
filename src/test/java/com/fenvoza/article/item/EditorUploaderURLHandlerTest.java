/*
 * Builds a multipart body by hand with boundary XB, wraps it in proxy HttpServletRequest and
 * HttpServletResponse objects, and hands them to the first registered URLHandler that matches the
 * editor image upload URL. part() appends one form part holding a generated image w wide and 3/4
 * of w high, encoded as type. post() replays the whole body, so every part must be written before
 * it and the closing boundary last. The request proxy answers getParameter with catalog for any
 * name and returns null for every method it does not list; the response keeps only what is written
 * through getWriter.
 */
package com.fenvoza.article.item;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenvoza.article.TestHost;
import com.fenvoza.contentcore.util.SiteUtil;
import com.fenvoza.framework.User;
import com.fenvoza.framework.core.IURLHandler;
import com.fenvoza.framework.data.Q;
import com.fenvoza.framework.extend.ExtendManager;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.StringWriter;
import java.lang.reflect.Proxy;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.servlet.ReadListener;
import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.Test;

public class EditorUploaderURLHandlerTest {
	/**
	 * Collects the parts for one test; JUnit makes a new instance for each test method, so bodies
	 * do not mix.
	 */
	private final ByteArrayOutputStream body = new ByteArrayOutputStream();
	private String catalog = "1";

	private void part(String head, String type, int w) throws Exception {
		body.write(("--XB\r\nContent-Disposition: form-data; name=" + head + "\r\n\r\n").getBytes());
		// For example, w 800 gives an 800x600 image.
		ImageIO.write(new BufferedImage(w, w * 3 / 4, BufferedImage.TYPE_INT_RGB), type, body);
		body.write("\r\n".getBytes());
	}

	private String post() throws Exception {
		String url = "/editor/uploadImageResourceServlet.zhtml";
		ByteArrayInputStream in = new ByteArrayInputStream(body.toByteArray());
		ServletInputStream sin = new ServletInputStream() {
			// Returns the next byte, or -1 once the array is used up.
			public int read() {
				return in.read();
			}

			public boolean isFinished() {
				return in.available() == 0;
			}

			public boolean isReady() {
				return true;
			}

			public void setReadListener(ReadListener l) {
			}
		};
		StringWriter out = new StringWriter();
		Object req = Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { HttpServletRequest.class }, (p, m, a) -> switch (m.getName()) {
		case "getContentType" -> "multipart/form-data; boundary=XB";
		case "getContentLength" -> body.size();
		case "getInputStream" -> sin;
		// Every parameter name gets the catalog ID.
		case "getParameter" -> catalog;
		default -> null;
		});
		Object resp = Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { HttpServletResponse.class },
				(p, m, a) -> m.getName().equals("getWriter") ? new java.io.PrintWriter(out) : null);
		// get() throws if no handler matches the URL.
		ExtendManager.<IURLHandler> getItems("URLHandler").stream().filter(h -> h.match(url)).findFirst().get()
				.handle(url, (HttpServletRequest) req, (HttpServletResponse) resp);
		return out.toString();
	}

	@Test
	public void postedImagesBecomeCatalogResourcesWithScaledCopies() throws Exception {
		TestHost.init();
		// A plain field named filename holding "editorsmall.png"; the stored resource names show
		// that the part whose filename is "blob" is saved under this name.
		body.write("--XB\r\nContent-Disposition: form-data; name=filename\r\n\r\neditorsmall.png\r\n".getBytes());
		part("big; filename=editorbig.jpg", "jpg", 800);
		part("blob; filename=blob", "png", 120);
		part("note; filename=editornote.txt", "bmp", 4);
		body.write("--XB--\r\n".getBytes());
		// With no user signed in, the handler writes nothing.
		User.setCurrent(null);
		assertEquals("", post());
		User.setCurrent("admin");
		String answer = post();
		// Each stored image answers with its preview path, a number and an upload path. Exactly
		// two matches are expected, so the text part yields none.
		var m = Pattern.compile("/preview/site1/(\\S+?)\\|\\d+\\|/preview/site1/upload/\\d+/\\d+\\.(jpg|png)").matcher(answer);
		for (String size : new String[] { "500x375", "120x90" }) {
			assertTrue(answer, m.find());
			var copy = ImageIO.read(new File(SiteUtil.getAbsolutePath(1) + m.group(1)));
			// The 800x600 JPEG is scaled to 500x375, keeping 4:3, and the 120x90 PNG keeps its
			// size.
			assertEquals(size, copy.getWidth() + "x" + copy.getHeight());
		}
		assertTrue(!m.find());
		// Only the two images become ZCResources rows, in ID order; the part named editornote.txt
		// does not.
		assertEquals("editorbig.jpg,editorsmall.png", new Q("select group_concat(FileName order by ID) from ZCResources where FileName like ?", "editor%").executeString());
	}

	@Test
	public void aCatalogWithOnlyAWidthKeepsTheSizeOfANarrowerImage() throws Exception {
		TestHost.init();
		// Catalog 1901 sets a width of 300 and a height of 0.
		new Q("insert into ZCCatalog(ID, SiteID, ConfigProps) values (1901, 1, ?)", "ArticleImageWidth=300\nArticleImageHeight=0").executeNoQuery();
		catalog = "1901";
		part("a; filename=narrow.png", "png", 120);
		body.write("--XB--\r\n".getBytes());
		User.setCurrent("admin");
		var m = Pattern.compile("/preview/site1/(\\S+?)\\|").matcher(post());
		assertTrue(m.find());
		var copy = ImageIO.read(new File(SiteUtil.getAbsolutePath(1) + m.group(1)));
		// The 120-wide image is narrower than 300, so its copy stays 120x90 and is not enlarged.
		assertEquals("120x90", copy.getWidth() + "x" + copy.getHeight());
	}
}
