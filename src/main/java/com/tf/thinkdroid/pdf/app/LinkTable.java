package com.tf.thinkdroid.pdf.app;

import tfm.layout.Paragraph;

import java.util.Vector;

/**
 * The links of the current page: each a Paragraph with its rects in page pixels, flagged 3 for a
 * destination in the document (pdfObject) and 4 for a web address (text).
 */
class LinkTable {
	private final RenderView view;
	private Vector links;

	LinkTable(RenderView view) {
		this.view = view;
	}

	void setLinks(Vector links) {
		this.links = links;
	}

	boolean hasLinks() {
		return links != null && !links.isEmpty();
	}

	int getCount() {
		return links != null ? links.size() : 0;
	}

	Paragraph getLink(int i) {
		return (Paragraph) links.elementAt(i);
	}
}
