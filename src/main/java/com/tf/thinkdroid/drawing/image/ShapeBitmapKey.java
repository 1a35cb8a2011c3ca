package com.tf.thinkdroid.drawing.image;

import java.awt.Color;

/**
 * Keys a shape's bitmap by its size and the line colour it is drawn in instead of the original one.
 */
class ShapeBitmapKey extends StyleWithProperties {

    private final int size;
    private final Color orgLineColor;
    private final Color newLineColor;

    ShapeBitmapKey(int size, Color orgLineColor, Color newLineColor) {
        this.size = size;
        this.orgLineColor = orgLineColor;
        this.newLineColor = newLineColor;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ShapeBitmapKey)) {
            return false;
        }
        ShapeBitmapKey key = (ShapeBitmapKey) obj;
        return size == key.size && equalsColor(orgLineColor, key.orgLineColor)
                && equalsColor(newLineColor, key.newLineColor);
    }

    @Override
    public int hashCode() {
        if (cachedHash == 0) {
            cachedHash = hash(hash(hash(17, size), orgLineColor), newLineColor);
        }
        return cachedHash;
    }
}
