// Stand-in for the host: resource files copied into the site folder; dealPath only fills in {ContextPath}, getAbsoluteURL prefixes the site's preview address.
package com.fenvoza.contentcore.resource;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import com.fenvoza.contentcore.bl.SiteBL;
import com.fenvoza.framework.template.AbstractExecuteContext;
import com.fenvoza.framework.thirdparty.commons.fileupload.FileItem;
import com.fenvoza.schema.ZCResources;

public class ResourceBL {
	public static void addResourceFile(FileItem item, ZCResources res) {
		try (InputStream in = item.getInputStream()) {
			copy(in, res);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public static void copyResourceFile(File file, ZCResources res) {
		try (InputStream in = Files.newInputStream(file.toPath())) {
			copy(in, res);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private static void copy(InputStream in, ZCResources res) throws IOException {
		File dest = new File(ResourceUtil.getResourceAbsolutePath(res));
		dest.getParentFile().mkdirs();
		Files.copy(in, dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	/**
	 * A site-relative path gets the preview address of the context's site; other paths come back as dealPath gives them.
	 */
	public static String getAbsoluteURL(String path, AbstractExecuteContext ctx) {
		path = dealPath(path, ctx);
		if (path.contains(":") || path.startsWith("/")) {
			return path;
		}
		return SiteBL.getPreviewPrefix(ctx.evalLong("Site.ID")) + path;
	}

	/**
	 * {ContextPath} becomes the host's context path "/".
	 */
	public static String dealPath(String html, AbstractExecuteContext ctx) {
		return html == null ? null : html.replace("{ContextPath}", "/");
	}
}
