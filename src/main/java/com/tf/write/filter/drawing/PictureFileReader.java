package com.tf.write.filter.drawing;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/** The bytes of a picture that a Word 97 document links to by its path. */
public final class PictureFileReader {
	private PictureFileReader() {
	}

	/** The file's bytes, or null when it can't be read. */
	public static byte[] readFile(String path) {
		File file = new File(path);
		if (!file.isFile()) {
			return null;
		}
		try {
			return Files.readAllBytes(file.toPath());
		} catch (IOException e) {
			return null;
		}
	}
}
