/*
 * Registers PngBinaryConverter with ImageConverter and FallbackImageHandler with
 * ImageConverterHolder when init runs.
 */
package com.tf.thinkdroid.drawing.image;

import com.tf.base.Fragile;
import tfm.imaging.ImageConverter;
import tfm.imaging.ImageConverterHolder;

public class DrawingInitalizer implements Fragile {

    public void init(){
        ImageConverter.setInstance(new PngBinaryConverter());
        ImageConverterHolder.setInstance(new FallbackImageHandler());
    }
}
