package com.tf.show.filter.binary.im;

/**
 * The 8-byte header of a record of the slide show's timing tree: version, instance, type and the
 * length of the body that follows.
 */
public class BinaryRecordHeader {

	private final int version;
	private final int instance;
	private final int type;
	private final long length;

	public BinaryRecordHeader(int version, int instance, int type, long length) {
		this.version = version;
		this.instance = instance;
		this.type = type;
		this.length = length;
	}

	public int getVersion() {
		return version;
	}

	public int getInstance() {
		return instance;
	}

	public int getType() {
		return type;
	}

	public long getLength() {
		return length;
	}
}
