package com.tf.thinkdroid.pdf.pdf;

/** A blend mode name and its number. */
class BlendModeEntry {
	final String name;
	final int mode;

	BlendModeEntry(String name, int mode) {
		this.name = name;
		this.mode = mode;
	}
}
