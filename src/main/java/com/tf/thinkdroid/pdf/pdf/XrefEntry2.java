package com.tf.thinkdroid.pdf.pdf;

/** One cross-reference entry; see XrefEntries. */
class XrefEntry2 {
	int offset;
	int gen;
	int type;
}
