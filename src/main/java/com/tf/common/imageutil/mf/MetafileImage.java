package com.tf.common.imageutil.mf;

import android.graphics.Picture;
import android.util.Size;

/**
 * A decoded metafile (WMF or EMF), recorded as a picture.
 */
public class MetafileImage extends DecodedImage {

    public MetafileImage(Picture picture, Size size) {
        super(picture, size);
    }
}
