/*
 * Registers the article list as a template editor tool, supplying its identifier, localized name
 * key, icon and configuration page.
 */
package com.fenvoza.article.item;

import com.fenvoza.contentcore.ITemplateEditorTool;

/**
 * 文章栏目的模板标签编辑工具
 */
public class ArticleTemplateEditorTool implements ITemplateEditorTool {
    public static final String ID = "ArticleList";

    @Override
    public String getExtendItemID() {
        return ID;
    }

    @Override
    public String getExtendItemName() {
        return "@{Contentcore.ArticleList}";
    }

    @Override
    public String getIcon() {
        // Icon and configuration page are given as relative paths.
        return "article/templateeditor/articleList.gif";
    }

    @Override
    public String getConfigURL() {
        return "article/templateeditor/articleList.zhtml";
    }

}
