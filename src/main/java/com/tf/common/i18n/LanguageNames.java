package com.tf.common.i18n;

import java.util.Locale;

/**
 * The Windows language code (LCID) of a locale, as date formats are keyed.
 */
public final class LanguageNames {

    private LanguageNames() {
    }

    public static int getLcid(Locale locale) {
        return LanguageCodes.toLanguageCode(locale);
    }
}
