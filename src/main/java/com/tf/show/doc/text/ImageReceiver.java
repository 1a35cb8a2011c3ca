package com.tf.show.doc.text;

/**
 * A shape or table cell that lays out a story: it gives the story's text settings.
 */
public interface ImageReceiver extends TextSettings {
}
