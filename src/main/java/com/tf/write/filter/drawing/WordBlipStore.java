package com.tf.write.filter.drawing;

import com.tf.common.imageutil.ImageSizeProbe;
import com.tf.drawing.BlipStore;

import java.util.Arrays;

/** The pictures of a Word 97 document, by blip index from 1. */
public class WordBlipStore extends BlipStore {

	/** The index of the stored picture with the digest, or -1. */
	public static int indexOf(byte[] md4, BlipStore store) {
		for (int i = 1; md4 != null && i <= store.getCount(); i++) {
			Entry entry = store.getEntry(i);
			if (entry != null && entry.getBinary() != null && Arrays.equals(md4, entry.getBinary().getMd4(true))) {
				return i;
			}
		}
		return -1;
	}

	public int getBlipCount() {
		return getCount();
	}

	/** Stores a picture read from a file or the data stream at the index. */
	public void putImage(ImageSizeProbe image, int index) {
		setBlip(index, image.getType(), image.getStream(), 0);
	}
}
