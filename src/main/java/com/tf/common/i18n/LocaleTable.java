package com.tf.common.i18n;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The locales (language and country) that the viewers have language codes for.
 */
public final class LocaleTable {

    private static final List<String> TAGS = new ArrayList<String>();

    static {
        for (String tag : LanguageCodes.BY_TAG.keySet()) {
            if (tag.indexOf('-') > 0) {
                TAGS.add(tag);
            }
        }
    }

    private LocaleTable() {
    }

    /** The locale's place in the table, or -1 when it is not listed. */
    public static int indexOf(Locale locale) {
        return TAGS.indexOf(locale.getLanguage() + "-" + locale.getCountry());
    }
}
