package com.tf.common.util.format;

/**
 * Text with attributes over ranges of it, as a run's attributed text is kept.
 */
public class AttributedString extends java.text.AttributedString {

    public AttributedString(String text) {
        super(text);
    }
}
