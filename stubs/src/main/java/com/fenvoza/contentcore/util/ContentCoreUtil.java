// Stand-in for the host: remote file fetch; correctPreviewPath is a pass-through.
package com.fenvoza.contentcore.util;

import java.io.File;
import java.io.InputStream;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import com.fenvoza.framework.utility.LogUtil;

public class ContentCoreUtil {
	public static boolean getRemoteFile(String url, String localPath) {
		File file = new File(localPath);
		file.getParentFile().mkdirs();
		try (InputStream in = URI.create(url).toURL().openStream()) {
			Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
			return true;
		} catch (Exception e) {
			LogUtil.warn("Fetch failed: " + url + ": " + e);
			return false;
		}
	}

	public static String correctPreviewPath(String html, long siteID) {
		return html;
	}
}
