package com.tf.thinkdroid.pdf.app;

/**
 * Where a document was left: page, zoom, reading view, offset within the page and rotation.
 */
class RecentDocument {
	String filePath;
	int pageNum;
	boolean readMode;
	int zoom;
	int flags;
	int offsetX;
	int offsetY;
	int rotation;
}
