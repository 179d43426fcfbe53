/*
 * Checks the ArticleIdentificator, which resolves an article tag's catalogid or catalog attribute
 * to a catalog reference on site 1. It also checks that stopping the article plugin unregisters
 * it.
 */
package com.fenvoza.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.fenvoza.article.tag.CmsArticleTag;
import com.fenvoza.contentcore.ITemplateDataReferenceIdentificator;
import com.fenvoza.contentcore.ITemplateDataReferenceIdentificator.TemplateDataReference;
import com.fenvoza.contentcore.template.TemplateService;

import org.junit.BeforeClass;
import org.junit.Test;

public class ArticlePluginTest {
	@BeforeClass
	public static void start() {
		TestHost.init();
	}

	/**
	 * Builds a tag with one attribute and identifies it for site 1.
	 */
	private static TemplateDataReference identify(ITemplateDataReferenceIdentificator id, String attribute, String value) {
		CmsArticleTag tag = new CmsArticleTag();
		tag.setAttribute(attribute, value);
		return id.identificate(tag, 1);
	}

	@Test
	public void startRegistersTheIdentificatorAndStopRemovesIt() throws Exception {
		ITemplateDataReferenceIdentificator id = TemplateService.getDataReferenceIdentificator("ArticleIdentificator");
		TemplateDataReference byID = identify(id, "catalogid", "1");
		assertEquals("Articles", id.getDataName(byID));
		assertEquals("@{Contentcore.Catalog}", id.getTypeName(byID));
		assertEquals("1", identify(id, "catalog", "Articles").getDataID());
		assertNull(identify(id, "catalog", "No such catalog"));
		// An unknown catalog name and a template expression both give null rather than a
		// reference.
		assertNull(identify(id, "catalogid", "${Catalog.ID}"));

		ArticlePlugin plugin = new ArticlePlugin();
		plugin.stop();
		assertNull(TemplateService.getDataReferenceIdentificator("ArticleIdentificator"));
		// The plugin is started again so that later tests find the identificator registered.
		plugin.start();
	}
}
