package com.tf.thinkdroid.pdf.app;

import android.content.Context;

import java.io.File;

/**
 * The viewer's own folder: thumbnails go under it on external storage, and copies of documents
 * opened from mail go under it in the cache, which closing the viewer empties.
 */
class DocStorage {
	static String getFolderName() {
		return ".tfpdf";
	}

	static void cleanUp(Context context) {
		delete(new File(context.getCacheDir(), getFolderName()));
	}

	private static void delete(File f) {
		File[] children = f.listFiles();
		if (children != null) {
			for (File c : children) {
				delete(c);
			}
		}
		f.delete();
	}
}
