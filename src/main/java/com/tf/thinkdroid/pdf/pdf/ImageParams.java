package com.tf.thinkdroid.pdf.pdf;

/**
 * What an image stream's data says of itself: bits per component and color space (0 none,
 * 1 gray, 2 RGB, 3 CMYK); 0 when the image dictionary must say it.
 */
class ImageParams {
	int bits;
	int colorSpaceType;
}
