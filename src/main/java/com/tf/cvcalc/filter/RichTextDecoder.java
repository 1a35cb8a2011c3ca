package com.tf.cvcalc.filter;

import java.nio.charset.Charset;

/**
 * Maps the byte positions of a BIFF7 rich string (in its code page, where a character may take two
 * bytes) to character positions of the decoded text.
 */
public class RichTextDecoder {

	private final int[] charIndexOfByte;

	public RichTextDecoder(String text, String encoding) {
		Charset cs;
		try {
			cs = Charset.forName(encoding);
		} catch (RuntimeException e) {
			cs = Charset.forName("ISO-8859-1");
		}
		int byteCount = 0;
		int[] ends = new int[text.length()];
		for (int i = 0; i < text.length(); i++) {
			byteCount += String.valueOf(text.charAt(i)).getBytes(cs).length;
			ends[i] = byteCount;
		}
		charIndexOfByte = new int[byteCount + 1];
		int c = 0;
		for (int b = 0; b <= byteCount; b++) {
			while (c < ends.length && ends[c] <= b) {
				c++;
			}
			charIndexOfByte[b] = c;
		}
	}

	/** The character position of a byte position (the end for positions past it). */
	public int toCharIndex(int byteIndex) {
		if (byteIndex < 0) {
			return 0;
		}
		return charIndexOfByte[Math.min(byteIndex, charIndexOfByte.length - 1)];
	}
}
