package com.tf.drawing;

/**
 * Makes the extension entries of a 3-D shape.
 */
public class ExtensionBuilder {

	public ExtensionEntry createEntry() {
		return new ExtensionEntry();
	}
}
