// Stand-in for the host: an uploaded part; the items of DiskFileItemFactory (commons-fileupload) implement it.
package com.fenvoza.framework.thirdparty.commons.fileupload;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public interface FileItem {
	boolean isFormField();

	String getFieldName();

	String getName();

	long getSize();

	String getString(String encoding) throws UnsupportedEncodingException;

	InputStream getInputStream() throws IOException;
}
