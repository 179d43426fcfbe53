// Stand-in for the host: image size through javax.imageio.
package com.fenvoza.framework.media;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

public class ImageUtil {
	/**
	 * The width and height of the image file; an IOException when it cannot be read as an image.
	 */
	public static Dimension getDimension(String path) throws IOException {
		BufferedImage img = ImageIO.read(new File(path));
		if (img == null) {
			throw new IOException("Not an image: " + path);
		}
		return new Dimension(img.getWidth(), img.getHeight());
	}
}
