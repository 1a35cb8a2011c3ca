package com.tf.thinkdroid.pdf.pdf;

/** An entry sorted by its key, an object number. */
class XrefEntry {
	int key;
}
