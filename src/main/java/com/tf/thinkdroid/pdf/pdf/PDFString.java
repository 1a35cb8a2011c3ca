package com.tf.thinkdroid.pdf.pdf;

/**
 * A string object. Its bytes are held one per char and every accessor returns them as they are;
 * readers of text strings decode them (UTF-16BE after a byte order mark, else CharMap).
 */
public class PDFString {
	private final String bytes;

	public PDFString(String bytes) {
		this.bytes = bytes;
	}

	public String getString() {
		return bytes;
	}

	public String getText() {
		return bytes;
	}

	public String getValue() {
		return bytes;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof PDFString && ((PDFString) o).bytes.equals(bytes);
	}

	@Override
	public int hashCode() {
		return bytes.hashCode();
	}

	@Override
	public String toString() {
		return bytes;
	}
}
