/*
 * kind() ranks each value, and compare orders by that rank before looking at content. Numbers
 * compare numerically, strings through the Collator, and booleans false before true. Values of any
 * other type, null included, rank last and count as equal to each other.
 */
package com.tf.spreadsheet.doc.util;

import java.text.Collator;
import java.util.Locale;

/**
 * Orders lookup values as the lookup functions do: numbers before text before logicals, text by
 * the locale's collation. compare gives -1, 0 or 1.
 */
public class StringCollator {
    private final Collator collator;
    /**
     * Case is ignored by default, and setIgnoreCase(false) makes strings that differ only in case
     * unequal.
     */
    private boolean ignoreCase = true;

    private StringCollator(Locale locale) {
        collator = Collator.getInstance(locale == null ? Locale.getDefault() : locale);
    }

    public static StringCollator getInstance(Locale locale) {
        return new StringCollator(locale);
    }

    public void setIgnoreCase(boolean b) {
        ignoreCase = b;
    }

    private static int kind(Object o) {
        if (o instanceof Number) {
            return 0;
        }
        if (o instanceof String) {
            return 1;
        }
        if (o instanceof Boolean) {
            return 2;
        }
        return 3;
    }

    /**
     * Synchronized because each string comparison sets the strength on the one shared Collator
     * before comparing.
     */
    public synchronized int compare(Object a, Object b) {
        int ka = kind(a);
        int kb = kind(b);
        if (ka != kb) {
            return ka < kb ? -1 : 1;
        }
        int c;
        switch (ka) {
            case 0:
                c = Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
                break;
            case 1:
                // SECONDARY strength still separates accents but not case, while TERTIARY
                // separates both.
                collator.setStrength(ignoreCase ? Collator.SECONDARY : Collator.TERTIARY);
                c = collator.compare((String) a, (String) b);
                break;
            case 2:
                c = Boolean.compare((Boolean) a, (Boolean) b);
                break;
            default:
                c = 0;
        }
        return Integer.signum(c);
    }
}
