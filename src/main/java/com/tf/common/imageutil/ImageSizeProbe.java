/*
 * Lazily measures an image binary tagged with an integer type and caches the result. The first
 * getWidth or getHeight call runs loadSize: type 6 is fixed at 8 × 8, type 10 goes through the
 * padded PICT reader, and every other type is sniffed by ImageSizeDetector.getImageDimension.
 */
package com.tf.common.imageutil;

import java.awt.Dimension;
import java.io.IOException;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import office.docio.RoBinary;

public class ImageSizeProbe {
    private RoBinary stream;
    private int type;
    private Dimension cachedSize;
    private int rotation;
    private boolean sizeLoaded = false;
    private boolean cropped;

    public ImageSizeProbe(RoBinary stream, int type) {
        this.stream = stream;
        this.type = type;
    }

    /**
     * An IOException is logged and leaves the cache empty, which the fallback below fills with 100
     * × 100; since the cache is then non-null, a failed measurement is never retried.
     */
    private void loadSize() {
        if (cachedSize == null) {

            try {
                switch (type) {
                    case 6:
                        cachedSize = new Dimension(8, 8);
                        break;
                    case 10:
                        cachedSize = ImageSizeDetector.getPictDimensionPadded(getStream());
                        break;
                    default:
                        cachedSize = ImageSizeDetector.getImageDimension(getStream());
                        break;
                }
            }
            catch (IOException ex) {
                CategoryLog.log(LogCategory.COMMON, "init size failed.", ex);
            }

            if (cachedSize == null) {
                cachedSize = new Dimension(100, 100);
            }
        }
    }

    public RoBinary getStream() {
        return stream;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public void setCropped(boolean cropped) {
        this.cropped = cropped;
    }

    /**
     * The image type
     */
    public final int getType() {
        return type;
    }

    public int getWidth() {
        loadSize();
        return cachedSize.width;
    }

    public int getHeight() {
        loadSize();
        return cachedSize.height;
    }

    /**
     * Closes the wrapped binary, which the first getWidth or getHeight call still reads if no size
     * is cached yet.
     */
    public void close() {
        stream.close();
    }

    public boolean isCropped() {
        return cropped;
    }
}
