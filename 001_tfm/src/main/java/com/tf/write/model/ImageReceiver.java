package com.tf.write.model;

/** The renderer of a document's drawings, which holds images until released. */
public interface ImageReceiver {
    void release();
}
