package com.tf.common.util.format;

/** Text with attribute ranges, as a run keeps it for display. */
public class AttributedString {
    private final String text;

    public AttributedString(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    @Override
    public String toString() {
        return text;
    }
}
