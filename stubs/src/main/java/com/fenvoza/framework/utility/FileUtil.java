// Stand-in for the host: file writing.
package com.fenvoza.framework.utility;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class FileUtil {
	/**
	 * Writes the bytes, making the folders; false on failure.
	 */
	public static boolean writeByte(String path, byte[] data) {
		try {
			File f = new File(path);
			f.getAbsoluteFile().getParentFile().mkdirs();
			Files.write(f.toPath(), data);
			return true;
		} catch (IOException e) {
			LogUtil.error("Write file failed: " + path + ": " + e.getMessage());
			return false;
		}
	}
}
