/*
 * Prefills the reprint editor: each of title, url and content that is non-empty is unescaped and
 * stored under a capitalized key, while ContentID is set on every call.
 */
package com.fenvoza.article.ui;

import com.fenvoza.contentcore.util.ContentMaxNo;
import com.fenvoza.framework.UIFacade;
import com.fenvoza.framework.annotation.Alias;
import com.fenvoza.framework.annotation.Priv;
import com.fenvoza.framework.utility.StringUtil;

@Alias("ArticleReprintEditor")
public class ArticleReprintEditorUI extends UIFacade {
	@Priv
	public void init() {
		if (StringUtil.isNotEmpty($V("title"))) {
			$S("Title", StringUtil.unescape($V("title")));
		}
		if (StringUtil.isNotEmpty($V("url"))) {
			$S("URL", StringUtil.unescape($V("url")));
		}
		if (StringUtil.isNotEmpty($V("content"))) {
			$S("Content", StringUtil.unescape($V("content")));
		}
		// Set even when none of the three values above were supplied.
		$S("ContentID", ContentMaxNo.getMaxID());
	}
}
