package com.tf.write.constant;

/** Value names of animated text effects. */
public final class TextEffects {

    public static final String[] NAMES = EffectTypes.NAMES;

    private TextEffects() {
    }
}
