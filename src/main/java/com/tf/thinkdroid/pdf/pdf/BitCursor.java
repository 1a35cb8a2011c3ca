package com.tf.thinkdroid.pdf.pdf;

/** A read position in a bitmap: byte index (-1 past the row), bit in the byte and column. */
class BitCursor {
	int index;
	int bit;
	int x;
}
