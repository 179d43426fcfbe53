// Stand-in for the host: an action registered on an extend point; ExtendManager.invoke passes the point's arguments.
package com.fenvoza.framework.extend;

public interface IExtendAction {
	boolean isUsable();

	Object execute(Object... args) throws ExtendException;
}
