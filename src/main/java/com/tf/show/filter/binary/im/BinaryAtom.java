package com.tf.show.filter.binary.im;

import java.nio.ByteBuffer;

/**
 * A record that holds fields, read in the order that fields() gives; bytes after the last field are
 * left unread.
 */
public abstract class BinaryAtom extends BinaryRecord {

	protected abstract BinaryField[] fields();

	@Override
	protected void read(ByteBuffer body) {
		for (BinaryField field : fields()) {
			if (body.remaining() < field.size(body)) {
				break;
			}
			field.read(body);
		}
	}
}
