/*
 * A value key. Two keys are equal when their sizes match and their params are equal or both null.
 * The hash folds size and then params through the base helpers and is computed once.
 */
package com.tf.thinkdroid.drawing.image;

import com.tf.common.imageutil.AdjustParams;

/**
 * Keys a picture's bitmap by its size and the adjustments (crop, recolouring) it is drawn with.
 */
class AdjustedBitmapKey extends StyleWithProperties {

    private final int size;
    private final AdjustParams params;

    AdjustedBitmapKey(int size, AdjustParams params) {
        this.size = size;
        this.params = params;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof AdjustedBitmapKey)) {
            return false;
        }
        AdjustedBitmapKey key = (AdjustedBitmapKey) obj;
        return size == key.size && (params == null ? key.params == null : params.equals(key.params));
    }

    @Override
    public int hashCode() {
        if (cachedHash == 0) {
            // For example, size 64 with null params gives 17*31+64 = 591, then 591*31+0 = 18321. A
            // hash that works out to 0 is recomputed on every call.
            cachedHash = hash(hash(17, size), params);
        }
        return cachedHash;
    }
}
