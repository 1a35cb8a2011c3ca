package com.tf.thinkdroid.pdf.java.rgl;

/**
 * Decoder of the viewer's compressed glyph tables: it keeps the code table and the data of one
 * table segment, in units of 1/unitsPerEm of the font size.
 */
public class TableDecoder {
	private final int unitsPerEm;
	private byte[] data;
	private short[] codes;

	public TableDecoder(int unitsPerEm) {
		this.unitsPerEm = unitsPerEm;
	}

	public void load(byte[] data, short[] codes, int count) {
		this.data = data;
		this.codes = new short[count];
		System.arraycopy(codes, 0, this.codes, 0, count);
	}
}
