package com.tf.thinkdroid.common.imageutil.direct;

import office.docio.RoBinary;
import tfm.imagecache.MetaFileDrawable;

/**
 * Stand-in for the drawable of the native metafile renderer (libraries "tfimage" and "ImageEffects",
 * which this build does not have): it draws the metafile with the Java renderer.
 */
public class BufferedDirectDrawable extends MetaFileDrawable {

    public BufferedDirectDrawable(RoBinary binary, int type) {
        super(binary);
    }
}
