package com.tf.common.util;

import java.io.ByteArrayOutputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

import office.docio.DocumentSession;
import office.docio.RoBinary;

/**
 * Expands data compressed with deflate (zlib), as metafile pictures in binary documents are.
 */
public final class CompressionUtil {

	private CompressionUtil() {
	}

	/** The expanded data; the data itself when it does not expand. */
	public static RoBinary decompress(RoBinary binary, DocumentSession session) {
		Inflater inflater = new Inflater();
		inflater.setInput(binary.copyToBytes());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		try {
			while (!inflater.finished()) {
				int n = inflater.inflate(buffer);
				if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
					break;
				}
				out.write(buffer, 0, n);
			}
		} catch (DataFormatException e) {
			return binary;
		} finally {
			inflater.end();
		}
		return RoBinary.createRoBinary(session, out.toByteArray());
	}

	public static RoBinary inflate(RoBinary binary, DocumentSession session) {
		return decompress(binary, session);
	}
}
