/*
 * Extends the site add and edit page by including the article module's siteConfigExtend.zhtml
 * fragment; isUsable returns true unconditionally.
 */
package com.fenvoza.article.action;

import com.fenvoza.framework.extend.ExtendException;
import com.fenvoza.framework.extend.action.ZhtmlContext;
import com.fenvoza.framework.extend.action.ZhtmlExtendAction;

/**
 * 添加修改站点时的UI修改扩展
 * 
 * 
 */
public class SiteConfigUIAction extends ZhtmlExtendAction {
	@Override
	public void execute(ZhtmlContext context) throws ExtendException {
		context.include("article/siteConfigExtend.zhtml");
	}

	@Override
	public boolean isUsable() {
		return true;
	}

}
