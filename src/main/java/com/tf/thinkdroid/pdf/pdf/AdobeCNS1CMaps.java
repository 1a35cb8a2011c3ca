package com.tf.thinkdroid.pdf.pdf;

/**
 * The predefined CMaps of the Adobe-CNS1 character collection. Stand-in: their data is not part
 * of this program, so none is found and fonts that name them are not drawn (Identity CMaps need
 * no data and work).
 */
class AdobeCNS1CMaps {
	static char[][] getData(String cmapScheme) {
		return null;
	}
}
