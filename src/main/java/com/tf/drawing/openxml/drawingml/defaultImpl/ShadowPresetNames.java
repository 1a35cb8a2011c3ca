package com.tf.drawing.openxml.drawingml.defaultImpl;

/**
 * The preset shadows of DrawingML, "shdw1" to "shdw20".
 */
public final class ShadowPresetNames {

	private ShadowPresetNames() {
	}

	/** The index of the preset (0 for "shdw1"), or -1. */
	public static int indexOf(String name) {
		if (name != null && name.startsWith("shdw")) {
			try {
				int n = Integer.parseInt(name.substring(4));
				return n >= 1 && n <= 20 ? n - 1 : -1;
			} catch (NumberFormatException e) {
				return -1;
			}
		}
		return -1;
	}
}
