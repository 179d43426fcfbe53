/*
 * Extends the user preferences page by including the article module's userPreferencesExtend.zhtml
 * fragment; isUsable returns true unconditionally.
 */
package com.fenvoza.article.action;

import com.fenvoza.framework.extend.ExtendException;
import com.fenvoza.framework.extend.action.ZhtmlContext;
import com.fenvoza.framework.extend.action.ZhtmlExtendAction;

/**
 * 修改用户首选项时的UI修改扩展
 * 
 * 
 */
public class UserPreferencesUIAction extends ZhtmlExtendAction {
	@Override
	public void execute(ZhtmlContext context) throws ExtendException {
		context.include("article/userPreferencesExtend.zhtml");
	}

	@Override
	public boolean isUsable() {
		return true;
	}

}
