package com.tf.write.constant;

/** Value names of font pitch. */
public final class IFontValue {

    public static final String[] PITCH_NAME = {"default", "fixed", "variable"};

    private IFontValue() {
    }
}
