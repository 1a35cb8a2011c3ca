package com.tf.write.constant;

/** Value names of animated text effects. */
public final class EffectTypes {

    public static final String[] NAMES = {"none", "lights", "blink-background", "sparkle-text", "ants-black", "ants-red", "shimmer"};

    private EffectTypes() {
    }
}
