package com.tf.drawing.filter;

/**
 * A record kept as its data bytes (each 0 to 255), read little-endian.
 */
public class MAtom extends MRecord {

	public int[] data;
	private int offset;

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

	/** Where the reads without an offset start next. */
	public void setOffset(int offset) {
		this.offset = offset;
	}

	public int readSInt2() {
		offset += 2;
		return readSInt2(offset - 2);
	}

	public int readSInt4() {
		offset += 4;
		return readSInt4(offset - 4);
	}

	public long readUInt4() {
		offset += 4;
		return readUInt4(offset - 4);
	}
}
