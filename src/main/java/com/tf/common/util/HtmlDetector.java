/*
 * Decides whether a binary looks like HTML by scanning at most its first 4096 bytes for a tag
 * named html, body, head, table, p, div or span, ignoring case.
 */
package com.tf.common.util;

import office.docio.RoBinary;

/**
 *
 * This class detects html type source.<br>
 * 
 */
public class HtmlDetector {
	static private final byte[] OLE_SIGNATURE = { (byte) 0xD0, (byte) 0xCF,
		(byte) 0x11, (byte) 0xE0, (byte) 0xA1, (byte) 0xB1,
		(byte) 0x1A, (byte) 0xE1 };
	static private final byte[] XML_VERSION_DECL = new byte[] { '<', '?', 'x',
		'm', 'l', ' ', 'v', 'e', 'r', 's', 'i', 'o', 'n', '=', '\"',
		'1', '.', '0', '\"' };

	static private final byte[] ANCHOR_TAG = new byte[] { '<', 'a', '>', '<', '/', 'a', '>'};
	static private final int READ_BYTE_COUNT_FOR_HTML_DETECTION = 4096;
	static public final boolean containsHtmlTag(RoBinary stream) {
		final byte[] bytes = new byte[READ_BYTE_COUNT_FOR_HTML_DETECTION];
		
		final int length = stream.getSize();

		int readCount = 0;
		
		for(int ii=0; ii<READ_BYTE_COUNT_FOR_HTML_DETECTION; ii++){
			if(length <= ii){
				break;
			}
			readCount++;
			bytes[ii] = stream.get(ii);
		}
		
		// The copied bytes are decoded with the platform default charset.
		final String content = new String(bytes, 0, readCount);
		final int size = content.length();
		boolean tagFound = false;
		StringBuilder tag = new StringBuilder();
		for (int n=0; n<size; n++) { 
			final char toTest = content.charAt(n);
			switch (toTest) {
				case '<': {
					// A new '<' discards any text collected since an earlier unclosed '<'.
					tag.delete(0, tag.length());
					tagFound = true;
					break;
				}
				case '>': {
					if (tagFound) {
						// full tag found.
						final String tagName = tag.toString().toLowerCase();
						if (tagName.equals("html") || tagName.equals("body") || tagName.equals("head") ||
								tagName.equals("table") || tagName.equals("p") || tagName.equals("div")||
								tagName.equals("span")) {
							return true;
						}
					}
					// Resetting here makes a stray '>' with no opening '<' harmless.
					tag.delete(0, tag.length());
					tagFound = false;
					break;
				}
				default: {
					tag.append(toTest);
				}
			}
		}
		
		return false;
	}
}
