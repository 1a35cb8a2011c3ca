package com.tf.drawing.filter;

/**
 * A record of a drawing (OfficeArt): its header and what was read of its data.
 */
public abstract class EscherRecord {

	protected MHeader header;

	protected EscherRecord(MHeader header) {
		this.header = header;
	}

	public MHeader getHeader() {
		return header;
	}

	public int getRecordType() {
		return header.getType();
	}

	public int getRecordInstance() {
		return header.getInstance();
	}

	public long getRecordLength() {
		return header.getLength();
	}

	public void setRecordLength(long length) {
		header.setLength(length);
	}

	public void setRecordVerInstance(int version, int instance) {
		header.setVerInstance(instance << 4 | version & 0xF);
	}
}
