package com.tf.thinkdroid.pdf.pdf;

/**
 * One character of a string as a font decodes it: its code and the number of bytes it took, its
 * Unicode value(s), its advance (dx, dy) and origin in thousandths of the font size.
 */
class FontOutput {
	int code;
	int byteCount;
	int[] unicode = new int[8];
	int unicodeLength;
	float dx;
	float dy;
	float originX;
	float originY;
}
