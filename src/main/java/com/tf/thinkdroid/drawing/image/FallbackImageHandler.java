/*
 * Inherits all behavior from ImageConverterHolder; DrawingInitalizer installs one instance.
 */
package com.tf.thinkdroid.drawing.image;

import tfm.imaging.ImageConverterHolder;

public class FallbackImageHandler extends ImageConverterHolder {
}
