/*
 * Forwards to ColorOperations, so each method returns the same transform as the matching
 * ColorOperations call.
 */
package com.tf.drawing.color.operations;

/**
 * Creates colour operations by name; see {@link ColorOperations}.
 */
public final class ColorOperationFactory {

	private ColorOperationFactory() {
	}

	public static IColorOperation createTint(float amount) {
		return ColorOperations.tint(amount);
	}

	/** The tint given as a fraction. */
	public static IColorOperation createPercentOperation(float amount) {
		// This is identical to createTint: the amount becomes a tint group, not an alpha
		// transform.
		return ColorOperations.tint(amount);
	}

	public static IColorOperation complement() {
		return ColorOperations.complement();
	}

	public static IColorOperation inverse() {
		return ColorOperations.inverse();
	}

	public static IColorOperation gray() {
		return ColorOperations.gray();
	}

	public static IColorOperation gamma() {
		return ColorOperations.gamma();
	}

	public static IColorOperation inverseGamma() {
		return ColorOperations.inverseGamma();
	}
}
