/*
 * User preference holding Y or N for closing the window after publishing, defaulting to N.
 */
package com.fenvoza.article.item;

import com.fenvoza.platform.AbstractUserPreferences;
import com.fenvoza.platform.code.YesOrNo;

public class CloseWindowAfterPublish extends AbstractUserPreferences {
	public static final String ID = "CloseWindowAfterPublish";

	@Override
	public String getExtendItemID() {
		return ID;
	}

	@Override
	public String getExtendItemName() {
		return "@{Article.CloseWindowAfterPublish}";
	}

	/**
	 * Converts a stored value to a boolean via YesOrNo.isYes.
	 */
	public static boolean getValue(String value) {
		return YesOrNo.isYes(value);
	}

	/**
	 * 验证
	 * 
	 * @param value
	 */
	public boolean validate(String value) {
		// Accepts exactly Y or N, case-sensitively; null or y fails.
		if (!"Y".equals(value) && !"N".equals(value)) {
			return false;
		}
		return true;
	}

	@Override
	public String defaultValue() {
		return "N";
	}
}
