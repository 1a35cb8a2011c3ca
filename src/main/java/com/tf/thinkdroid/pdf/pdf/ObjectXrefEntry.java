package com.tf.thinkdroid.pdf.pdf;

/** One cross-reference entry; see XrefEntries. */
class ObjectXrefEntry {
	int offset;
	int gen;
	int type;
}
