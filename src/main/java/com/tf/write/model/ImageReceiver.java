package com.tf.write.model;

/** The renderer of a document's drawings, which holds images until released. */
public interface ImageReceiver {
    void release();

    /** Keeps the picture at the given index (a picture that the document names by number). */
    void putImage(com.tf.common.imageutil.ImageSizeProbe image, int index);
}
