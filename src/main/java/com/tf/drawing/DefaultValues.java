package com.tf.drawing;

import drawing.path.CoordinatePair;

/**
 * The connection sites of a shape that gives none: the middles of its four sides, with their
 * angles.
 */
public final class DefaultValues {

	private DefaultValues() {
	}

	public static final int[] DEFAULT_CONNECT_ANGLES = { 270, 180, 90, 0 };

	public static final CoordinatePair[] DEFAULT_CONNECT_LOCATION = { new CoordinatePair(10800, 0),
			new CoordinatePair(0, 10800), new CoordinatePair(10800, 21600), new CoordinatePair(21600, 10800) };
}
