package com.tf.thinkdroid.pdf.app;

import app.annotation.shape.PdfObject;
import app.pdf.draw.PagePoint;

import com.tf.thinkdroid.pdf.pdf.Destination;
import com.tf.thinkdroid.pdf.pdf.PDFDict;
import com.tf.thinkdroid.pdf.pdf.PDFRef;
import com.tf.thinkdroid.pdf.pdf.PdfPageRenderer;

/**
 * Where a link inside the document goes: the page number and the point at the top left of the
 * view, in hundredths of page units. A named destination is looked up first.
 */
class LinkDestination {
	private int pageNum;
	private PagePoint location = new PagePoint();

	LinkDestination(PdfObject dest, PdfPageRenderer renderer) {
		Destination d = dest != null ? Destination.fromObject(dest.getValue()) : null;
		if (d != null && d.name != null) {
			PDFDict named = renderer.getNamedObject(d.name);
			d = named != null ? Destination.fromObject(named) : null;
		}
		if (d == null) {
			return;
		}
		if (d.page instanceof PDFRef) {
			pageNum = renderer.getPageNumber((PDFRef) d.page);
		} else if (d.page instanceof Integer) {
			pageNum = ((Integer) d.page).intValue() + 1;
		}
		// a coordinate the destination leaves open keeps the page's left edge and top
		location.x = Float.isNaN(d.left) ? 0 : (int) (d.left * 100);
		location.y = Float.isNaN(d.top) ? 2000000 : (int) (d.top * 100);
	}

	boolean isValid() {
		return pageNum > 0;
	}

	int getPageNum() {
		return pageNum;
	}

	PagePoint getLocation() {
		return location;
	}
}
