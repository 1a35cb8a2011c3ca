package com.tf.thinkdroid.pdf.pdf;

/**
 * The predefined CMaps of the Adobe-Japan1 character collection. Stand-in: their data is not part
 * of this program, so none is found and fonts that name them are not drawn (Identity CMaps need
 * no data and work).
 */
class AdobeJapan1CMaps {
	static char[][] getData(String cmapScheme) {
		return null;
	}
}
