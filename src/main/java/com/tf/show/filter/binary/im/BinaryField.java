package com.tf.show.filter.binary.im;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * One field of an atom of the timing tree, read little-endian; value holds what was read (null
 * when the atom ended before it).
 */
public abstract class BinaryField {

	public Object value;

	public Object value() {
		return value;
	}

	/** The bytes the field takes from the body. */
	protected int size(ByteBuffer body) {
		return 4;
	}

	protected abstract void read(ByteBuffer body);

	/** A signed 32-bit integer, as an Integer. */
	public static class SInt extends BinaryField {
		public static SInt valueOf(int v) {
			SInt field = new SInt();
			field.value = Integer.valueOf(v);
			return field;
		}

		@Override
		protected void read(ByteBuffer body) {
			value = Integer.valueOf(body.getInt());
		}
	}

	/** An unsigned 32-bit integer, as a Long. */
	public static class UInt extends BinaryField {
		@Override
		protected void read(ByteBuffer body) {
			value = java.lang.Long.valueOf(body.getInt() & 0xFFFFFFFFL);
		}
	}

	/** A signed 32-bit integer, as a Long (a time, where -1 is indefinite). */
	public static class Long extends BinaryField {
		@Override
		protected void read(ByteBuffer body) {
			value = java.lang.Long.valueOf(body.getInt());
		}
	}

	/** A 32-bit floating point number. */
	public static class Float extends BinaryField {
		@Override
		protected void read(ByteBuffer body) {
			value = java.lang.Float.valueOf(body.getFloat());
		}
	}

	/** An unsigned 32-bit count, as a Float. */
	public static class IntFloat extends BinaryField {
		@Override
		protected void read(ByteBuffer body) {
			value = java.lang.Float.valueOf(body.getInt() & 0xFFFFFFFFL);
		}
	}

	/** A 32-bit boolean. */
	public static class Bool extends BinaryField {
		@Override
		protected void read(ByteBuffer body) {
			value = Boolean.valueOf(body.getInt() != 0);
		}
	}

	/** One byte. */
	public static class Byte extends BinaryField {
		@Override
		protected int size(ByteBuffer body) {
			return 1;
		}

		@Override
		protected void read(ByteBuffer body) {
			value = java.lang.Byte.valueOf(body.get());
		}
	}

	/** Bytes passed over. */
	public static class Skip extends BinaryField {
		private final int count;

		public Skip(int count) {
			this.count = count;
		}

		@Override
		protected int size(ByteBuffer body) {
			return count;
		}

		@Override
		protected void read(ByteBuffer body) {
			body.position(body.position() + count);
		}
	}

	/** UTF-16 text to the end of the body, without a trailing NUL. */
	public static class String extends BinaryField {
		@Override
		protected int size(ByteBuffer body) {
			return 0;
		}

		@Override
		protected void read(ByteBuffer body) {
			byte[] bytes = new byte[body.remaining() & ~1];
			body.get(bytes);
			java.lang.String s = new java.lang.String(bytes, StandardCharsets.UTF_16LE);
			int end = s.indexOf('\0');
			value = end < 0 ? s : s.substring(0, end);
		}
	}

	/** A 32-bit set of flags, as an Integer. */
	public static class FlagSet extends BinaryField {
		@Override
		protected void read(ByteBuffer body) {
			value = Integer.valueOf(body.getInt());
		}

		/** Whether the bit is set. */
		public boolean getState(int bit) {
			return value != null && (((Integer) value).intValue() & (1 << bit)) != 0;
		}
	}
}
