package com.tf.common.manager;

/** Names of the program's applications, by the keys their documents use. */
public final class ProductStrings {
    private ProductStrings() {
    }

    /** The application name for a key such as "@@TFWRITE@@"; the key itself when unknown. */
    public static String get(String key) {
        if ("@@TFWRITE@@".equals(key)) {
            return "Write";
        }
        if ("@@TFCALC@@".equals(key)) {
            return "Calc";
        }
        if ("@@TFSHOW@@".equals(key)) {
            return "Show";
        }
        return key;
    }
}
