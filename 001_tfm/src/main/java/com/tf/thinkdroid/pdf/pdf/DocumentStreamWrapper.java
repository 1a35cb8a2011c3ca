package com.tf.thinkdroid.pdf.pdf;

import java.io.IOException;

/**
 * Reads a DocumentStream from its start, for the annotation object model.
 */
public class DocumentStreamWrapper extends PDFStream {
	private final DocumentStream stream;
	private boolean started;

	public DocumentStreamWrapper(DocumentStream stream) {
		this.stream = stream;
	}

	@Override
	public PDFDict getDict() {
		return stream.getDict();
	}

	@Override
	public int read(byte[] buf, int off, int len) throws IOException {
		if (!started) {
			stream.reset();
			started = true;
		}
		return stream.read(buf, off, len);
	}
}
