package com.tf.drawing.filter;

/**
 * A record kept as its data bytes (each 0 to 255), read little-endian.
 */
public class MAtom extends MRecord {

	public int[] data;

	public MAtom(MHeader header) {
		super(header);
	}

	public int[] getData() {
		return data;
	}

	public int readUInt2(int offset) {
		return data[offset] | data[offset + 1] << 8;
	}

	public int readSInt2(int offset) {
		return (short) readUInt2(offset);
	}

	public int readSInt4(int offset) {
		return data[offset] | data[offset + 1] << 8 | data[offset + 2] << 16 | data[offset + 3] << 24;
	}

	public long readUInt4(int offset) {
		return readSInt4(offset) & 0xFFFFFFFFL;
	}
}
