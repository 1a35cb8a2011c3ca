package com.tf.drawing;

/**
 * The drawings of a binary word processing document: one container of shapes per part of the
 * document and the pictures they share.
 */
public interface DrawingGroupContainer extends DrawingContext {
    /** The pictures of the document. */
    BlipStore getBlipStore();

    /** The drawing of the given part: 0 the main text, 1 the headers and footers. */
    DrawingContainer getDrawing(int index);
}
