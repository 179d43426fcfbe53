// Stand-in for the host: the framework's unchecked exception.
package com.fenvoza.framework.core;

public class FrameworkException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public FrameworkException(String message) {
		super(message);
	}
}
