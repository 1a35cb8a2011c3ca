package tfm.event;

/**
 * Simple integer-stack based on an int-array. Implemented for better performance instead of using Integer-objects.
 * Synchronization isn't provided by this stack. The stack can increase it's capacity.
 */
public class IntStack {

	/**
	 * the data of this stack.
	 */
	private int[] data;

	/**
	 * the size of this stack.
	 */
	private int size;

	/**
	 * Creates a stack with a default capacity of 16 elements.
	 */
	public IntStack() {
		this(16);
	}

	/**
	 * Creates a stack with the given capacity.
	 * 
	 * @param capacity
	 *            the capacity of the underlying array.
	 */
	public IntStack(int capacity) {
		// A negative capacity throws NegativeArraySizeException.
		data = new int[capacity];
	}

	/**
	 * Grows the internal array to the given value.
	 * 
	 * @param newCapacity
	 *            the new capacity of the array.
	 */
	private void grow(int newCapacity) {
		int[] tmp = new int[newCapacity];
		// Only the first size values are copied.
		System.arraycopy(data, 0, tmp, 0, size);
		data = tmp;
	}

	/**
	 * @return the top value of this stack and removes that value.
	 */
	public int pop() {
		// Throws instead of returning a sentinel, since every int is a valid stack value.
		if (size <= 0) {
			throw new IllegalStateException("The stack is empty");
		}
		return data[--size];
	}

	/**
	 * pushes the given value on the stack.
	 * 
	 * @param i
	 *            the value to push.
	 */
	public void push(int i) {
		if (size >= data.length) {
			// Doubles the capacity: 16 becomes 32, then 64.
			grow(Math.max(1, data.length << 1));
		}
		data[size++] = i;
	}

	/**
	 * @return the size of this stack.
	 */
	public int getSize() {
		return size;
	}

	/**
	 * @return true, iff the stack is empty.
	 */
	public boolean isEmpty() {
		return getSize() <= 0;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append('{');
		// The bottom of the stack comes first. For example, pushing 1, 2 and 3 gives "{1,2,3}".
		if (size > 0) {
			builder.append(data[0]);
			for (int i = 1; i < size; i++) {
				builder.append(',').append(data[i]);
			}
		}
		builder.append('}');
		
		return builder.toString();
	}
}
