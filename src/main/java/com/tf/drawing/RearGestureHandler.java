package com.tf.drawing;

/**
 * The colours of a theme's colour scheme, and the names (bg1, tx1, ...) that a colour map turns
 * into them. The index is the colour's place in the scheme.
 */
public enum RearGestureHandler {
	dk1, lt1, dk2, lt2, accent1, accent2, accent3, accent4, accent5, accent6, hlink, folHlink, bg1, tx1, bg2, tx2,
	phClr;

	public int getIndex() {
		return ordinal();
	}

	/** The colour of the name as the files write it; an unknown name throws IllegalArgumentException. */
	public static RearGestureHandler fromName(String name) {
		return valueOf(name);
	}

	/** The colour at the index, null for none. */
	public static RearGestureHandler fromIndex(int index) {
		RearGestureHandler[] all = values();
		return index >= 0 && index < all.length ? all[index] : null;
	}
}
