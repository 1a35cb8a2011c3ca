package com.tf.thinkdroid.pdf.pdf;

/** The output of a filter that cannot be decoded: no data. */
class UnsupportedStream extends FilterStream {
	UnsupportedStream(PdfStream source) {
		super(source);
	}

	@Override
	int fillBuffer() {
		return -1;
	}

	@Override
	int read() {
		return -1;
	}
}
