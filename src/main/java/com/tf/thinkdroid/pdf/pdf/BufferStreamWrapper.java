package com.tf.thinkdroid.pdf.pdf;

import java.io.IOException;

/**
 * Reads a BufferStream (DocumentStreamWrapper: a DocumentStream) from its start, for the annotation object model.
 */
public class BufferStreamWrapper extends PDFStream {
	private final PdfStream stream;
	private boolean started;

	public BufferStreamWrapper(BufferStream stream) {
		this((PdfStream) stream);
	}

	BufferStreamWrapper(PdfStream stream) {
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
