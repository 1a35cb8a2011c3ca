package com.tf.drawing;

import com.tf.common.imageutil.ImageSizeProbe;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures of a document, by index from 1 as shapes name them (blip index).
 */
public class ImageStore {

	private final List<ImageSizeProbe> images = new ArrayList<ImageSizeProbe>();

	/** Adds the picture and returns its index. */
	public int addImage(ImageSizeProbe image) {
		images.add(image);
		return images.size();
	}

	/** The picture at the index from 1, or null. */
	public ImageSizeProbe getImageInfo(int index) {
		return index >= 1 && index <= images.size() ? images.get(index - 1) : null;
	}

	public int getImageCount() {
		return images.size();
	}
}
