/*
 * Holds one Bitmap in a package-visible field that anyone holding the object can read or replace.
 */
package com.tf.thinkdroid.write.viewer;

import android.graphics.Bitmap;

class BitmapHolder {
    Bitmap bitmap;

    BitmapHolder(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
