package com.tf.spreadsheet.doc.format;

import com.tf.common.i18n.LocaleUtil;

import java.util.Locale;

/**
 * A static table of data linking Excel country codes to java.util.Locales.
 */
public class CountryCodes {
    /*
     * These arrays work together.  locales[i] goes with
     * countryCodes[i].  Every country code should have a
     * corresponding Locale.
     *
     * The locales String array needs the locale code, followed by the
     * country code for each of the locales you wish to support.
     */
    public static final short[] countryCodes  = new short[] { 86, 886, 61, 44, 1, 33, 49, 354, 39, 81, 82,
                                              55, 34, 52, 90, 48, 972, 966, 30, 385, 65, 41, 1, 32, 41,
                                              41, 1, 7, 358, 45, 31, 32, 46, 358, 48, 30, 47, 36, 420,
                                              351, 389, 42, 359, 40, 385 };
                                              
    /**
     * Language and country pairs. Pair i, taken from elements 2i and 2i+1, becomes locales[i] and
     * goes with countryCodes[i], so the two arrays must stay aligned in order and count.
     */
    private static final String[] localeCodes = new String[] { "zh", "CN", "zh", "TW", "en", "AU",
                                              "en", "GB", "en", "US", "fr", "FR", "de", "DE", "is", "IS",
                                              "it", "IT", "ja", "JP", "ko", "KR", "pt", "BR", "es", "ES",
                                              "es", "MX", "tr", "TR", "pl", "PL", "iw", "IL", "ar", "SA",
                                              "el", "GR", "hr", "HR", "en", "SG", "de", "CH", "fr", "CA",
                                              "fr", "BE", "fr", "CH", "it", "CH", "es", "US", "ru", "RU",
                                              "fi", "FI", "da", "DK", "nl", "NL", "nl", "BE", "sv", "SE",
                                              "sv", "FI", "pl", "PL", "el", "GR", "no", "NO", "hu", "HU",
                                              "cs", "CZ", "pt", "PT", "mk", "MK", "sk", "SK", "bg", "BG",
                                              "ro", "RO", "hr", "HR" }; 
    public static final Locale[] locales = new Locale[localeCodes.length/2];

    static {
        int offset = 0;
        for (int i=0 ; i < locales.length ; i++) {
            // Each locale uses two strings, so offset advances by two per locale.
            locales[i] = new Locale(localeCodes[offset], localeCodes[offset+1]);
            offset++;
            offset++;
        }
    }                                          

    /**
     * Returns the locale that goes with the given country code.
     * @param countryCode an int: the code you want the locale for.
     * @return the Locale for the country code
     */
    public static Locale localeForCountryCode(int countryCode) {
        // Some codes repeat and the first match wins. For example, code 1 always gives en_US,
        // never a later entry with code 1.
        for (int i=0 ; i < countryCodes.length ; i++)
            if (countryCodes[i] == countryCode) {
                return locales[i];
            }

        // Unknown country code, fall back to the application locale.
        return LocaleUtil.getApplicationLocale();
    }

    public static boolean isSupportedLocale(Locale locale) {
        boolean result = false;
        for (int i=0 ; i < locales.length ; i++) {
            // A null locale throws NullPointerException. Locale.equals also compares the variant,
            // so a locale with a variant never matches.
            if (locale.equals(locales[i])) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Some locales appear twice, and the code at the first match is returned. An unknown locale
     * gives 1.
     */
    public static short countryCodeFor(Locale locale) {
        for (int i=0 ; i < locales.length ; i++) {
            if (locale.equals(locales[i])) {
                return countryCodes[i];
            }
        }
        
        // Default to US
        return 1;
    }

}
