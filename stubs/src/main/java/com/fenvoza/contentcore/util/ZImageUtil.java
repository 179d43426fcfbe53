// Stand-in for the host: thumbnails scaled with javax.imageio; the flag of saveThumbnail is not used, a relative path is taken in the current site.
package com.fenvoza.contentcore.util;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.imageio.ImageIO;

import com.fenvoza.contentcore.bl.SiteBL;
import com.fenvoza.framework.utility.LogUtil;

public class ZImageUtil {
	public static void saveThumbnail(String path) {
		File file = file(path);
		scale(file, file(getDefaultName(file.getPath())), 200, 200);
	}

	public static void saveThumbnail(String path, int width, int height, boolean flag) {
		File file = file(path);
		scale(file, file(getSizedName(file.getPath(), width, height)), width, height);
	}

	/**
	 * The path of the thumbnail that fits width x height (written when missing), in the form of the given path; no size
	 * gives the path itself.
	 */
	public static String getThumbnailPath(String path, int width, int height) {
		if (width <= 0 && height <= 0) {
			return path;
		}
		String thumbnail = getSizedName(path, width, height);
		if (!file(thumbnail).exists()) {
			saveThumbnail(path, width, height, false);
		}
		return thumbnail;
	}

	/**
	 * dir/name.ext gives dir/s_name.ext
	 */
	public static String getDefaultName(String path) {
		int s = path.lastIndexOf('/') + 1;
		return path.substring(0, s) + "s_" + path.substring(s);
	}

	/**
	 * dir/name.ext gives dir/name_<width>x<height>.ext
	 */
	public static String getSizedName(String path, int width, int height) {
		int d = path.lastIndexOf('.');
		if (d < path.lastIndexOf('/')) {
			d = path.length();
		}
		return path.substring(0, d) + "_" + width + "x" + height + path.substring(d);
	}

	private static File file(String path) {
		File file = new File(path);
		return file.isAbsolute() ? file : new File(SiteUtil.getAbsolutePath(SiteBL.getCurrentSite()) + path);
	}

	private static void scale(File src, File dest, int width, int height) {
		try {
			BufferedImage image = src.exists() ? ImageIO.read(src) : null;
			if (image == null) {
				LogUtil.warn("No image to scale: " + src);
				return;
			}
			double r = 1;
			if (width > 0) {
				r = Math.min(r, (double) width / image.getWidth());
			}
			if (height > 0) {
				r = Math.min(r, (double) height / image.getHeight());
			}
			int w = Math.max(1, (int) Math.round(image.getWidth() * r)), h = Math.max(1, (int) Math.round(image.getHeight() * r));
			String ext = src.getName().substring(src.getName().lastIndexOf('.') + 1).toLowerCase();
			boolean alpha = ext.equals("png") || ext.equals("gif");
			BufferedImage out = new BufferedImage(w, h, alpha ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
			Graphics2D g = out.createGraphics();
			g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
			g.drawImage(image, 0, 0, w, h, alpha ? null : Color.WHITE, null);
			g.dispose();
			dest.getParentFile().mkdirs();
			if (!ImageIO.write(out, ext, dest)) {
				Files.copy(src.toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
		} catch (IOException e) {
			LogUtil.warn("Thumbnail failed: " + src + ": " + e);
		}
	}
}
