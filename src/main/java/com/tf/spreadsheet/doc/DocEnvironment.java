package com.tf.spreadsheet.doc;

import java.awt.Dimension;

/**
 * What the sheets of the program share about their surroundings: the size a sheet's view starts
 * with.
 */
public final class DocEnvironment {

	private static final DocEnvironment INSTANCE = new DocEnvironment();

	private Dimension defaultSize = new Dimension(800, 600);

	private DocEnvironment() {
	}

	public static DocEnvironment getInstance() {
		return INSTANCE;
	}

	public Dimension getDefaultSize() {
		return new Dimension(defaultSize);
	}

	public void setDefaultSize(Dimension size) {
		defaultSize = new Dimension(size);
	}
}
