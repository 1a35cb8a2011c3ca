package com.tf.thinkdroid.pdf.pdf;

/**
 * The encoded bytes of a DCT (JPEG) image that lies inside other filters; the image decoder reads
 * them whole and hands them to the platform's JPEG decoder.
 */
class DctStream extends FilterStream {
	DctStream(PdfStream source) {
		super(source);
	}

	@Override
	int fillBuffer() {
		return source.peek();
	}

	@Override
	int read() {
		return source.read();
	}
}
