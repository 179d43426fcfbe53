// Stand-in for the host: commons-fileupload's servlet upload over the host's item factory.
package com.fenvoza.framework.thirdparty.commons.fileupload.servlet;

import com.fenvoza.framework.thirdparty.commons.fileupload.FileItemFactory;

public class ServletFileUpload extends org.apache.commons.fileupload.servlet.ServletFileUpload {
	public ServletFileUpload(FileItemFactory factory) {
		super(factory);
	}
}
