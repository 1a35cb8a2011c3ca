package com.tf.thinkdroid.pdf.pdf;

/**
 * A stream whose bytes a filter decodes from another stream.
 */
public abstract class BufferStream extends PdfStream {
	BufferStream(PDFDict dict) {
		super(dict);
	}
}
