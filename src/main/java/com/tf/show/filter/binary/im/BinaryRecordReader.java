package com.tf.show.filter.binary.im;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Reads a record of the timing tree and, for a container, the records inside it. A type that is not
 * one of BinaryRecordType's is kept as a plain container or atom, so that its bytes are passed.
 */
public class BinaryRecordReader {

	/** Reads the body of the record whose header was read from the stream. */
	public static BinaryRecord read(InputStream stream, BinaryRecordHeader header) throws IOException {
		byte[] body = new byte[(int) header.getLength()];
		int off = 0;
		while (off < body.length) {
			int n = stream.read(body, off, body.length - off);
			if (n < 0) {
				throw new EOFException();
			}
			off += n;
		}
		return create(header, ByteBuffer.wrap(body).order(ByteOrder.LITTLE_ENDIAN));
	}

	/** Reads a header and its record from the buffer; null when the record runs past its end. */
	static BinaryRecord read(ByteBuffer buffer) {
		int verInstance = buffer.getShort() & 0xFFFF;
		int type = buffer.getShort() & 0xFFFF;
		long length = buffer.getInt() & 0xFFFFFFFFL;
		if (length > buffer.remaining()) {
			buffer.position(buffer.limit());
			return null;
		}
		BinaryRecordHeader header = new BinaryRecordHeader(verInstance & 0xF, verInstance >> 4, type, length);
		ByteBuffer body = buffer.slice().order(ByteOrder.LITTLE_ENDIAN);
		body.limit((int) length);
		buffer.position(buffer.position() + (int) length);
		return create(header, body);
	}

	private static BinaryRecord create(BinaryRecordHeader header, ByteBuffer body) {
		BinaryRecordType type = BinaryRecordType.valueOf(header.getType());
		BinaryRecord record;
		if (type != null) {
			record = type.create();
		} else if (header.getVersion() == 0xF) {
			record = new BinaryContainer();
		} else {
			record = new UnknownAtom();
		}
		record.setHeader(header);
		record.read(body);
		return record;
	}

	/** An atom of a type that is not read. */
	static class UnknownAtom extends BinaryAtom {
		@Override
		protected BinaryField[] fields() {
			return new BinaryField[0];
		}
	}
}
