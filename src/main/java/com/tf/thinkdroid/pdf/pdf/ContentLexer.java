package com.tf.thinkdroid.pdf.pdf;

/**
 * A lexer over page contents, which may be one stream or an array of streams read one after the
 * other; the end of each stream separates tokens.
 */
class ContentLexer extends Lexer {
	private final PDFArray streams;
	private int index;

	ContentLexer(PdfXrefTable xref, Object contents) {
		super(xref, first(contents));
		streams = contents instanceof PDFArray ? (PDFArray) contents : null;
	}

	private static PdfStream first(Object contents) {
		if (contents instanceof PDFArray) {
			PDFArray a = (PDFArray) contents;
			return a.size() > 0 && a.get(0) instanceof PdfStream ? (PdfStream) a.get(0) : null;
		}
		return contents instanceof PdfStream ? (PdfStream) contents : null;
	}

	private boolean nextStream() {
		if (streams == null || index + 1 >= streams.size()) {
			return false;
		}
		if (stream != null) {
			stream.close();
		}
		Object next = streams.get(++index);
		stream = next instanceof PdfStream ? (PdfStream) next : null;
		if (stream != null) {
			stream.reset();
		}
		return true;
	}

	@Override
	int read() {
		while (true) {
			int c = stream != null ? stream.read() : -1;
			if (c >= 0) {
				++consumed;
				return c;
			}
			if (!nextStream()) {
				return -1;
			}
			return ' ';
		}
	}

	@Override
	int peek() {
		int c = stream != null ? stream.peek() : -1;
		if (c < 0 && streams != null && index + 1 < streams.size()) {
			return ' ';
		}
		return c;
	}

	@Override
	int getProgress() {
		int total = 0;
		int n = streams != null ? streams.size() : 1;
		for (int i = 0; i < n; ++i) {
			Object s = streams != null ? streams.get(i) : stream;
			Object len = s instanceof PdfStream ? ((PdfStream) s).getDict().getResolved("/Length") : null;
			total += len instanceof Integer ? ((Integer) len).intValue() : 0;
		}
		// decoded data is longer than stored data; its share of the stored length is a rough measure
		return total > 0 ? Math.min(100, consumed * 25 / total) : 0;
	}
}
