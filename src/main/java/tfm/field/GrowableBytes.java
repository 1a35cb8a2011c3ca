package tfm.field;

/**
 * Storage that grows like a StringBuilder
 */
public final class GrowableBytes {
	private byte[] buffer;
	private int length;

	/**
	 * Capacity equals the source length, so an empty array throws IllegalArgumentException.
	 */
	public GrowableBytes(byte[] buf) {
		this(buf, buf.length);
	}

	/**
	 * Creates a new GrowableBytes holding a copy of the specified bytes
	 * 
	 * @param buffer initial contents to copy
	 * @param initialCapacity capacity of the internal storage
	 *
	 * @exception NullPointerException if buffer parameter is null
	 * @exception IllegalArgumentException if initialCapacity is not positive
	 */
	public GrowableBytes(byte[] buffer, int initialCapacity) {
		if (buffer == null)
			throw new NullPointerException();

		if (initialCapacity <= 0)
			throw new IllegalArgumentException();

		this.buffer = new byte[initialCapacity];
		// A capacity smaller than the source truncates it: ten bytes with capacity 4 keep the
		// first four.
		this.length = Math.min(initialCapacity, buffer.length);
		System.arraycopy(buffer, 0, this.buffer, 0, this.length);
	}

	/**
	 * Grow internal buffer
	 * 
	 * @param minCapacity minimum capacity of new internal buffer
	 */
	private void grow(int minCapacity) {
		// overflow-conscious code
		int newCapacity = (buffer.length + 1) * 2;
		// Growth is (capacity + 1) * 2, or minCapacity if larger: 4 becomes 10. If doubling
		// overflows to negative, Integer.MAX_VALUE is used.
		if (newCapacity < 0) {
			minCapacity = Integer.MAX_VALUE;
		} else if (minCapacity <= newCapacity) {
			minCapacity = newCapacity;
		}

		byte[] newBuffer = new byte[minCapacity];
		// Only the first length bytes are live; the rest of the buffer is spare capacity.
		System.arraycopy(buffer, 0, newBuffer, 0, length);
		buffer = newBuffer;
	}

	/**
	 * Get current size of the GrowableBytes
	 * 
	 * @return current size of this GrowableBytes
	 */
	public int size() {
		return length;
	}

	/**
	 * Append source array to the end of buffer
	 * 
	 * @param src buffer to append
	 * @return self GrowableBytes
	 */
	public synchronized GrowableBytes append(byte[] src) {
		int srcLength = src.length;
		int newLength = length + srcLength;

		// Reallocates only when the appended bytes do not fit in the spare capacity.
		if (newLength > buffer.length) {
			grow(newLength);
		}

		System.arraycopy(src, 0, buffer, length, srcLength);

		length = newLength;
		return this;
	}

	/**
	 * Copies bytes from this GrowableBytes into the destination byte
	 * array.
	 * @param     srcBegin   index of the first byte in the GrowableBytes
	 *                       to copy.
	 * @param     srcEnd     index after the last byte in the GrowableBytes
	 *                       to copy.
	 * @param     dst        the destination array.
	 * @param     dstBegin   the start offset in the destination array.
	 * @exception IndexOutOfBoundsException If any of the following is true:
	 *            <ul>
	 *            <li><code>srcBegin</code> is negative
	 *            <li><code>srcBegin</code> is greater than <code>srcEnd</code>
	 *            <li><code>srcEnd</code> is greater than the length of this
	 *                GrowableBytes
	 *            <li><code>dstBegin</code> is negative
	 *            <li><code>dstBegin+(srcEnd-srcBegin)</code> is larger than
	 *                <code>dst.length</code>
	 *            </ul>
	 * @exception NullPointerException if <code>dst</code> is <code>null</code>
	 */
	public synchronized void copyTo(int srcBegin, int srcEnd, byte dst[], int dstBegin) {
		if (srcBegin < 0) {
			throw new ArrayIndexOutOfBoundsException(srcBegin);
		}
		if (srcEnd < 0 || srcEnd > length) {
			throw new ArrayIndexOutOfBoundsException(srcEnd);
		}
		if (srcBegin > srcEnd) {
			throw new ArrayIndexOutOfBoundsException("srcBegin > srcEnd");
		}
		System.arraycopy(buffer, srcBegin, dst, dstBegin, srcEnd - srcBegin);
	}

	/**
	 * Copy the contents of this GrowableBytes to a new byte array.
	 */
	public synchronized byte[] toByteArray() {
		// Sized by length, not buffer capacity, so spare bytes are never returned.
		byte[] result = new byte[size()];
		this.copyTo(0, size(), result, 0);
		return result;
	}
}
