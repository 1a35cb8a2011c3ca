package com.tf.thinkdroid.pdf.pdf;

/**
 * Base of the decoding filters: source is the stream it decodes; fillBuffer returns the next
 * decoded byte without consuming it.
 */
abstract class FilterStream extends BufferStream {
	PdfStream source;

	FilterStream(PdfStream source) {
		super(source.getDict());
		this.source = source;
	}

	abstract int fillBuffer();

	@Override
	int peek() {
		return fillBuffer();
	}

	@Override
	void reset() {
		source.reset();
	}

	@Override
	void close() {
		source.close();
	}

	@Override
	PdfStream getBaseStream() {
		return source;
	}
}
