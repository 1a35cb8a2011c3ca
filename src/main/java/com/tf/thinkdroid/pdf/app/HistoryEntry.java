package com.tf.thinkdroid.pdf.app;

import app.pdf.draw.PagePoint;

/**
 * A place the view was at before a jump (a link, a search hit), kept so back can return to it.
 * The offset is relative to the page rect.
 */
class HistoryEntry {
	final int pageNum;
	final boolean readMode;
	final int zoom;
	final PagePoint offset;
	final int selectedLink;

	HistoryEntry(RenderView view, int pageNum, boolean readMode, int zoom, PagePoint offset, int selectedLink) {
		this.pageNum = pageNum;
		this.readMode = readMode;
		this.zoom = zoom;
		this.offset = offset;
		this.selectedLink = selectedLink;
	}
}
