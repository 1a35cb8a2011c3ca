package com.tf.base;

/**
 * Constants shared by the viewers' modules: the log category each one writes under.
 */
public final class Const {

    public static final LogCategory CALC = LogCategory.CALC;

    private Const() {
    }
}
