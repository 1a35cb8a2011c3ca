package com.tf.drawing;

/**
 * Where the shapes of a document live: container 0 holds the shapes of the main text and
 * container 1 those of the headers and footers. The renderer is whatever draws them.
 */
public interface DrawingContext {
    DrawingContainer getContainer(int index);

    Object getRenderer();

    /** The pictures of the document. */
    ImageStore getImageContainer();
}
