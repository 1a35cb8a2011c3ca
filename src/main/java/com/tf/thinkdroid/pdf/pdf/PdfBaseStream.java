package com.tf.thinkdroid.pdf.pdf;

/**
 * Document bytes with random access: the file itself, a section of it, or bytes in memory.
 * Positions are absolute; baseOffset is where the document starts in the file.
 */
abstract class PdfBaseStream extends DocumentStream {
	private int baseOffset;

	PdfBaseStream(PDFDict dict) {
		super(dict);
	}

	abstract int getStart();

	@Override
	public abstract int read(byte[] dest, int off, int size);

	/** Reads one line without its end of line into line; returns its length, or -1 at the end. */
	abstract int readLine(char[] line);

	abstract PdfStream subStream(int start, boolean bounded, int length, PDFDict dict);

	abstract void skip(int delta);

	/** Moves to pos, counted from the end when whence is negative. */
	abstract void seek(int pos, int whence);

	@Override
	abstract int readByte();

	abstract int peekByte();

	abstract int getPosition();

	abstract int getLength();

	@Override
	int read() {
		return readByte();
	}

	@Override
	int peek() {
		return peekByte();
	}

	int getPos() {
		return getPosition();
	}

	int getLine(char[] buf) {
		return readLine(buf);
	}

	void setPos(int pos, int whence) {
		seek(pos, whence);
	}

	PdfStream makeSubStream(int start, boolean bounded, int length, PDFDict dict) {
		PdfStream sub = subStream(start, bounded, length, dict);
		if (sub instanceof PdfBaseStream) {
			((PdfBaseStream) sub).baseOffset = baseOffset;
		}
		return sub;
	}

	int getBaseOffset() {
		return baseOffset;
	}

	void setBaseOffset(int offset) {
		baseOffset = offset;
	}
}
