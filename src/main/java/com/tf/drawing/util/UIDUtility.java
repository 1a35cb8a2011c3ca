package com.tf.drawing.util;

/** The 16-byte ids of blips (their MD4 digests). */
public final class UIDUtility {
	private UIDUtility() {
	}

	/** The id as 32 hexadecimal digits, byte by byte. */
	public static String toString(byte[] uid) {
		StringBuilder sb = new StringBuilder(uid.length * 2);
		for (byte b : uid) {
			sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
		}
		return sb.toString();
	}
}
