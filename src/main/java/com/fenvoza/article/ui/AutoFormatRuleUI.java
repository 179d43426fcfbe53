/*
 * Exposes the auto-format rule table to the UI by returning
 * AutoFormatRuleService.getRuleDataTable() unchanged, with no filtering or paging.
 */
package com.fenvoza.article.ui;

import com.fenvoza.article.service.AutoFormatRuleService;
import com.fenvoza.framework.UIFacade;
import com.fenvoza.framework.annotation.Alias;
import com.fenvoza.framework.annotation.Priv;
import com.fenvoza.framework.data.DataTable;

@Alias("AutoFormatRule")
public class AutoFormatRuleUI extends UIFacade {
	@Priv
	public DataTable getFormatRules() {
		return AutoFormatRuleService.getRuleDataTable();
	}
}
