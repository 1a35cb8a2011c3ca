package com.tf.thinkdroid.pdf.pdf;

/** An object of an object stream, sorted by its key, the object number. */
class ObjectEntry {
	int key;
}
