package com.tf.write.constant;

/** Value names of underlines; the index is the stored value. */
public final class UnderlineTypes {

    public static final String[] NAMES = {"none", "single", "words", "double", "thick", "dotted", "dotted-heavy", "dash", "dashed-heavy", "dash-long", "dash-long-heavy", "dot-dash", "dash-dot-heavy", "dot-dot-dash", "dash-dot-dot-heavy", "wave", "wavy-heavy", "wavy-double"};

    private UnderlineTypes() {
    }
}
