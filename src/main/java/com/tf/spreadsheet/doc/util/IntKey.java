package com.tf.spreadsheet.doc.util;

/**
 * A map key holding an int; its value may change, so one key can be reused for lookups.
 */
public final class IntKey {

	private int value;

	public IntKey(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof IntKey && ((IntKey) o).value == value;
	}

	@Override
	public int hashCode() {
		return value;
	}

	@Override
	public String toString() {
		return Integer.toString(value);
	}
}
