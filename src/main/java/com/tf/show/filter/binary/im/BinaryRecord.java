package com.tf.show.filter.binary.im;

import java.nio.ByteBuffer;

/**
 * A record of the slide show's timing tree (the PowerPoint 10 binary tag data): an atom of fields or
 * a container of records.
 */
public abstract class BinaryRecord {

	protected BinaryRecordHeader header;

	public BinaryRecordHeader getHeader() {
		return header;
	}

	void setHeader(BinaryRecordHeader header) {
		this.header = header;
	}

	public int getInstance() {
		return header.getInstance();
	}

	public int getType() {
		return header.getType();
	}

	/** The length of the body, without the header. */
	public long getLength() {
		return header.getLength();
	}

	/** Reads the body, which is the whole of the given buffer (little-endian). */
	protected abstract void read(ByteBuffer body);
}
