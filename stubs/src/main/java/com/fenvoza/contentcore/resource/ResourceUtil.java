// Stand-in for the host: resource types by file extension (a fixed list, no settings) and resource paths.
package com.fenvoza.contentcore.resource;

import java.util.Set;

import com.fenvoza.contentcore.util.SiteUtil;
import com.fenvoza.contentcore.util.ZImageUtil;
import com.fenvoza.schema.ZCResources;

public class ResourceUtil {
	private static final Set<String> IMAGE = Set.of("jpg", "jpeg", "png", "gif", "bmp");
	private static final Set<String> AUDIO = Set.of("mp3", "wav", "wma", "ogg", "aac", "m4a", "mid");
	private static final Set<String> VIDEO = Set.of("mp4", "avi", "wmv", "flv", "mov", "mkv", "mpg", "mpeg", "rm", "rmvb", "webm", "swf");
	private static final Set<String> ATTACHMENT = Set.of("doc", "docx", "xls", "xlsx", "ppt", "pptx", "wps", "pdf", "txt", "zip", "rar");

	public static String getResourceType(String fileExt) {
		String ext = fileExt == null ? "" : fileExt.toLowerCase();
		return IMAGE.contains(ext) ? "image" : AUDIO.contains(ext) ? "audio" : VIDEO.contains(ext) ? "video" : ATTACHMENT.contains(ext) ? "attachment" : "";
	}

	public static String getResourceAbsolutePath(ZCResources res) {
		return SiteUtil.getAbsolutePath(res.getSiteID()) + res.getPath();
	}

	public static String getResourceLogoFile(ZCResources res) {
		return ZImageUtil.getDefaultName(res.getPath());
	}

	public static String getResourceLogoFile(ZCResources res, int width, int height) {
		return ZImageUtil.getSizedName(res.getPath(), width, height);
	}
}
