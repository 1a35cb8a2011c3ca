package com.tf.thinkdroid.pdf.pdf;

/**
 * Result of a CMap lookup: how many bytes were consumed and the code found, which is 0 when
 * nothing matched.
 */
class CMapMatch {
	
	int length;				// number of bytes for lookup to match
	int code;				// the matched code
	
	CMapMatch(int length, int code) {
		this.length = length;
		this.code = code;
	}

}
