package com.tf.drawing.filter;

/**
 * The 8-byte header of a drawing record: version (low 4 bits) and instance (high 12 bits), type and
 * the length of the data that follows.
 */
public class MHeader {

	private int verInstance;
	private int type;
	private long length;

	public MHeader(int verInstance, int type, long length) {
		this.verInstance = verInstance;
		this.type = type;
		this.length = length;
	}

	public MHeader(int version, int instance, int type, long length) {
		this((instance << 4) | (version & 0xF), type, length);
	}

	public int getVersion() {
		return verInstance & 0xF;
	}

	public void setRecordVersion(int version) {
		verInstance = verInstance & ~0xF | version & 0xF;
	}

	public int getInstance() {
		return (verInstance >> 4) & 0xFFF;
	}

	public int getVerInstance() {
		return verInstance;
	}

	public void setVerInstance(int verInstance) {
		this.verInstance = verInstance;
	}

	public int getType() {
		return type;
	}

	public int getRecordType() {
		return type;
	}

	public long getLength() {
		return length;
	}

	public long getRecordLength() {
		return length;
	}

	public void setLength(long length) {
		this.length = length;
	}

	/** A container has version 0xF. */
	public boolean isContainer() {
		return getVersion() == 0xF;
	}
}
