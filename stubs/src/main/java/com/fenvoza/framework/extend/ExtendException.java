// Stand-in for the host: failure of an extend action.
package com.fenvoza.framework.extend;

public class ExtendException extends Exception {
	public ExtendException(String message) {
		super(message);
	}
}
