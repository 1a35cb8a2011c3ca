/*
 * A record whose body is a run of child records, each read with its own header by
 * BinaryRecordReader and kept in order; the getters look children up by class, by record type, or
 * by class and instance, giving the first match or null.
 */
package com.tf.show.filter.binary.im;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * A record that holds other records.
 */
public class BinaryContainer extends BinaryRecord {

	private final List<BinaryRecord> children = new ArrayList<BinaryRecord>();

	@Override
	protected void read(ByteBuffer body) {
		// Fewer than 8 bytes cannot hold a child's header, so they are left unread.
		while (body.remaining() >= 8) {
			BinaryRecord child = BinaryRecordReader.read(body);
			// null means the child's length ran past the body; the reader has moved to the end, so
			// reading stops.
			if (child == null) {
				break;
			}
			children.add(child);
		}
	}

	public List<BinaryRecord> getChildren() {
		return children;
	}

	/** The children of the class, in record order. */
	public <T> List<T> getChildren(Class<T> cls) {
		List<T> list = new ArrayList<T>();
		for (BinaryRecord child : children) {
			if (cls.isInstance(child)) {
				list.add(cls.cast(child));
			}
		}
		return list;
	}

	public <T> T getFirstChild(Class<T> cls) {
		for (BinaryRecord child : children) {
			if (cls.isInstance(child)) {
				return cls.cast(child);
			}
		}
		return null;
	}

	public BinaryRecord getFirstChild(BinaryRecordType type) {
		for (BinaryRecord child : children) {
			// Compares the header's type number with the enum's value.
			if (child.getType() == type.getValue()) {
				return child;
			}
		}
		return null;
	}

	/** The first child of the class with the given instance. */
	public <T> T getChild(Class<T> cls, int instance) {
		for (BinaryRecord child : children) {
			if (cls.isInstance(child) && child.getInstance() == instance) {
				return cls.cast(child);
			}
		}
		return null;
	}
}
