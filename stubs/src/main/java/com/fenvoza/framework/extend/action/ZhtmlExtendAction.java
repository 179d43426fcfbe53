// Stand-in for the host: an action on a page point; its one argument is the page's ZhtmlContext.
package com.fenvoza.framework.extend.action;

import com.fenvoza.framework.extend.ExtendException;
import com.fenvoza.framework.extend.IExtendAction;

public abstract class ZhtmlExtendAction implements IExtendAction {
	public abstract void execute(ZhtmlContext context) throws ExtendException;

	public Object execute(Object... args) throws ExtendException {
		execute((ZhtmlContext) args[0]);
		return null;
	}
}
