package com.tf.thinkdroid.pdf.pdf;

/**
 * What is known of a page without rendering it: its number, crop box and rotation.
 */
public class PageInfo {
	final int pageNum;
	final PageBox box;
	final int rotation;

	PageInfo(PdfPage page) {
		pageNum = page.num;
		box = page.cropBox;
		rotation = page.rotate;
	}
}
