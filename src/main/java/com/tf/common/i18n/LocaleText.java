package com.tf.common.i18n;

import java.util.Locale;

/**
 * The language tag ("en-US") that text in a locale is marked with.
 */
public final class LocaleText {

    private LocaleText() {
    }

    public static String forLocale(Locale locale) {
        return locale.getCountry().isEmpty() ? locale.getLanguage() : locale.getLanguage() + "-" + locale.getCountry();
    }
}
