// Stand-in for the host: no office conversion; it reads a document that was saved as a web page (HTML, images inline as data: URLs).
package com.fenvoza.tools.util;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class OpenOfficeUtil {
	/**
	 * The file's text, read as UTF-8.
	 */
	public static String getHtmlFrom(File officeFile) throws IOException {
		return new String(Files.readAllBytes(officeFile.toPath()), StandardCharsets.UTF_8);
	}
}
