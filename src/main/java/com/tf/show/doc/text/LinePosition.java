package com.tf.show.doc.text;

/**
 * Which edge of a character a position stands at.
 */
public enum LinePosition {
    LEADING, TRAILING
}
