/*
 * A format rule that passes the whole content to StringUtil.toDBC and returns its result.
 */
package com.fenvoza.article.item;

import com.fenvoza.article.IAutoFormatRule;
import com.fenvoza.framework.utility.StringUtil;

public class SBCToDBC implements IAutoFormatRule {
	public static final String ID = "SBCToDBC";

	@Override
	public String getExtendItemID() {
		return ID;
	}

	@Override
	public String getExtendItemName() {
		return "@{Article.SBCToDBC}";
	}

	@Override
	public String format(String content) {
		return StringUtil.toDBC(content);
	}

}
