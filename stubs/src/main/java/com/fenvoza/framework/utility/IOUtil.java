// Stand-in for the host: IO helpers.
package com.fenvoza.framework.utility;

public class IOUtil {
	/**
	 * Whole units, rounded down: "512 bytes", "3 KB", "2 MB", "1 GB".
	 */
	public static String byteCountToDisplaySize(long size) {
		if (size >= 1L << 30) {
			return (size >> 30) + " GB";
		} else if (size >= 1L << 20) {
			return (size >> 20) + " MB";
		} else if (size >= 1L << 10) {
			return (size >> 10) + " KB";
		}
		return size + " bytes";
	}
}
