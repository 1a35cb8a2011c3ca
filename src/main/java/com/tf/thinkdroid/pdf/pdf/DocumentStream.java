package com.tf.thinkdroid.pdf.pdf;

/**
 * A stream that reads document bytes as they are stored, before any filter.
 */
public abstract class DocumentStream extends PdfStream {
	DocumentStream(PDFDict dict) {
		super(dict);
	}
}
