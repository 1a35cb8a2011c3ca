package com.tf.common.i18n;

import java.util.Locale;

/**
 * Resolves a locale to the Windows language code (LCID) that locale resources are keyed by.
 */
public final class LocaleResolver {

    private LocaleResolver() {
    }

    public static int resolve(Locale locale) {
        return LanguageCodes.toLanguageCode(locale);
    }
}
