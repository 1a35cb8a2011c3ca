package com.tf.spreadsheet.filter;

/**
 * Helpers for the paths of linked files.
 */
public final class PathUtils {

	private PathUtils() {
	}

	/** Whether the path is a web address (http, https, ftp or file URL). */
	public static boolean isWebPath(String path) {
		if (path == null) {
			return false;
		}
		String p = path.trim().toLowerCase(java.util.Locale.ROOT);
		return p.startsWith("http://") || p.startsWith("https://") || p.startsWith("ftp://") || p.startsWith("file:/");
	}
}
