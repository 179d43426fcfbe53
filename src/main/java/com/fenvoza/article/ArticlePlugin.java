/*
 * Plugin entry point for articles: start registers an ArticleIdentificator with TemplateService as
 * a data reference identificator, and stop removes the one registered under the name
 * ArticleIdentificator.
 */
package com.fenvoza.article;

import com.fenvoza.article.template.ArticleIdentificator;
import com.fenvoza.contentcore.template.TemplateService;
import com.fenvoza.framework.extend.plugin.AbstractPlugin;
import com.fenvoza.framework.extend.plugin.PluginException;

/**
 * 文章插件类
 */
public class ArticlePlugin extends AbstractPlugin {
	public static final String ID = "com.fenvoza.article";

	@Override
	public void start() throws PluginException {
		// 注册文章的数据引用识别器
		TemplateService.registerDataReferenceIdentificator(new ArticleIdentificator());
	}

	@Override
	public void stop() throws PluginException {
		TemplateService.removeDataReferenceIdentificator("ArticleIdentificator");
	}
}
