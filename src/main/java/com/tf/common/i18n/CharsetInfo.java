/*
 * Maps locales to charset names per platform and keeps a lazily loaded table of CharsetInfo
 * entries, each pairing a charset name with a description from the Charset resource bundle.
 * forLocale picks a platform-specific name, fills the table on first use, and retries with the
 * Java canonical name when the alias is not a key. toChar and toCode convert between a character
 * and its one- or two-byte code in the system charset, which always comes from the Windows table
 * whatever the platform. Instances sort by description.
 */
package com.tf.common.i18n;

import com.tf.common.util.PlatformInfo;
import com.tf.common.util.TFResourceBundle;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;

public class CharsetInfo implements Comparable {

    /**
     * Charset name used as the cache key, for example Cp1252, or on Mac a bundle key with any x-
     * prefix removed.
     */
    String name;

    /**
     * Display text read from the resource bundle under this charset's key.
     */
    String description;

    /**
     * Keyed by charset name; stays null until loadCharsets runs, which forLocale triggers on its
     * first call.
     */
    static Hashtable charsetCache;
    /**
     * Filled on the first getDefaultCharsetName call; later changes to the application locale are
     * not picked up.
     */
    private static String defaultCharsetName;
    /**
     * Filled on the first getSystemCharsetName call; a Windows name, or Cp1252 if the JVM cannot
     * encode with it.
     */
    private static String systemCharsetName;

    protected CharsetInfo(String name, String description) {
        this.name = name;
        this.description = description;
    }

    /**
     * Values below 0xFF become one byte and larger ones two bytes, high byte first, so 0x82A0
     * decodes bytes 0x82 0xA0 and 0xFF itself decodes as 0x00 0xFF. Out-of-range values, or bytes
     * that do not decode to exactly one char, give U+FFFD.
     */
    public static char toChar(int codePoint) {
        char result = '\uFFFD';
        if ((codePoint >= Character.MIN_VALUE) && (codePoint <= Character.MAX_VALUE)) {
            byte[] ba;
            if (codePoint < 0xFF) {
                ba = new byte[] { (byte) codePoint };
                if (getSystemCharsetName().equals("JIS0208")) {
                    if (codePoint < 0x80) {
                        result = (char) codePoint;
                    }
                    return result;
                }
            } else {
                ba = new byte[] { (byte) (codePoint >> 8), (byte) codePoint };
            }

            // UnsupportedEncodingException is an IOException, so an unusable charset name also
            // leaves U+FFFD.
            try {
                String tmp = new String(ba, getSystemCharsetName());
                if ((tmp != null) && (tmp.length() == 1)) {
                    result = tmp.charAt(0);
                }
            } catch (IOException ioe) {}
        }

        return result;
    }

    /**
     * Encodes the whole string and packs one byte, or two bytes high first, into an int; null,
     * empty, or encodings of any other length return -1, and an ASCII pair such as "AB" also
     * yields 0x4142.
     */
    public static int toCode(String charStr) {
        int result = -1;
        if ((charStr != null) && (charStr.length() != 0)) {
            try {
                byte[] ba = charStr.getBytes(getSystemCharsetName());
                // A leading '?' byte is how the encoder marks an unmappable char, so it is
                // accepted only when the string itself starts with '?'.
                if ((ba != null) && (ba.length != 0) && ((charStr.charAt(0) == '?') || (ba[0] != (byte) '?'))) {
                    if (ba.length == 1) {
                        result = ba[0] & 0xFF;
                    } else if (ba.length == 2) {
                        result = ((ba[0] & 0xFF) << 8) | (ba[1] & 0xFF);
                    }
                }
            } catch (UnsupportedEncodingException uee) {}
        }
        return result;
    }

    /**
     * Returns null when neither the platform name nor its canonical name is a bundle key;
     * Charset.forName throws for a name the JVM does not know.
     */
    public static CharsetInfo forLocale(Locale locale) {
        String name = null;
        if (PlatformInfo.isWindows()) {
            name = windowsCharsetName(locale);
        } else if (PlatformInfo.isMac()) {
            name = macCharsetName(locale);
        } else {
            name = defaultCharsetName(locale);
        }
        if (charsetCache == null) {
            loadCharsets();
        }
        CharsetInfo info = (CharsetInfo) charsetCache.get(name);
        if (info == null) {
            String charsetPrimaryName = Charset.forName(name).name();
            info = (CharsetInfo) charsetCache.get(charsetPrimaryName);
        }
        return info;
    }

    /**
     * Table for platforms other than Windows and Mac; the first matching locale in the chain wins
     * and unlisted locales get ISO-8859-1.
     */
    public static String defaultCharsetName(Locale locale) {
        return LocaleUtil.matches(locale, Locale.ENGLISH) ? "ISO-8859-1" :
               LocaleUtil.matches(locale, Locale.KOREAN) ? "EUC-KR" :
               LocaleUtil.matches(locale, Locale.JAPANESE) ? "Shift_JIS" :
               LocaleUtil.matches(locale, Locale.TRADITIONAL_CHINESE) ? "Big5" :
               LocaleUtil.matches(locale, Locale.CHINESE) ? "GB2312" :
               LocaleUtil.matches(locale, Locale.FRENCH) ? "ISO-8859-1" :
               LocaleUtil.matches(locale, LocaleUtil.PORTUGUESE) ? "ISO-8859-1" :
               LocaleUtil.matches(locale, LocaleUtil.SPANISH) ? "ISO-8859-1" :
               LocaleUtil.matches(locale, LocaleUtil.ICELANDIC) ? "ISO-8859-1" :
               LocaleUtil.matches(locale, LocaleUtil.POLISH) ? "ISO-8859-2" :
               LocaleUtil.matches(locale, LocaleUtil.TURKISH) ? "ISO-8859-9" :
               LocaleUtil.matches(locale, LocaleUtil.CROATIAN) ? "ISO-8859-2" :
               LocaleUtil.matches(locale, LocaleUtil.GREEK) ? "ISO-8859-7" :
               LocaleUtil.matches(locale, LocaleUtil.FINNISH) ? "ISO-8859-1" :
               LocaleUtil.matches(locale, LocaleUtil.HEBREW) ? "ISO-8859-8" :
               LocaleUtil.matches(locale, LocaleUtil.ARABIC) ? "ISO-8859-6" :
               "ISO-8859-1";
    }

    /**
     * Windows code page by locale, first match winning; getSystemCharsetName also uses it on every
     * platform.
     */
    private static String windowsCharsetName(Locale locale) {
        return LocaleUtil.matches(locale, Locale.ENGLISH) ? "Cp1252" :
               LocaleUtil.matches(locale, Locale.JAPANESE) ? "MS932" :
               LocaleUtil.matches(locale, Locale.KOREAN) ? "MS949" :
               LocaleUtil.matches(locale, Locale.TRADITIONAL_CHINESE) ? "MS950" :
               LocaleUtil.matches(locale, Locale.CHINESE) ? "MS936" :
               LocaleUtil.matches(locale, Locale.FRENCH) ? "Cp1252" :
               LocaleUtil.matches(locale, LocaleUtil.PORTUGUESE) ? "Cp1252" :
               LocaleUtil.matches(locale, LocaleUtil.SPANISH) ? "Cp1252" :
               LocaleUtil.matches(locale, LocaleUtil.ICELANDIC) ? "Cp1252" :
               LocaleUtil.matches(locale, LocaleUtil.POLISH) ? "Cp1250" :
               LocaleUtil.matches(locale, LocaleUtil.TURKISH) ? "Cp1254" :
               LocaleUtil.matches(locale, LocaleUtil.CROATIAN) ? "Cp1250" :
               LocaleUtil.matches(locale, LocaleUtil.GREEK) ? "Cp1253" :
               LocaleUtil.matches(locale, LocaleUtil.FINNISH) ? "Cp1252" :
               LocaleUtil.matches(locale, LocaleUtil.HEBREW) ? "Cp1255" :
               LocaleUtil.matches(locale, LocaleUtil.ARABIC) ? "Cp1256" :
               "Cp1252";
    }

    /**
     * Rebuilds the cache from the Charset bundle for the UI locale, skipping keys that contain
     * '#'. On Mac an x- prefix is stripped and only names the JVM supports are kept, so x-MacRoman
     * is stored as MacRoman while its description is still read under x-MacRoman; elsewhere every
     * key is stored unchecked.
     */
    @SuppressWarnings("unchecked")
    static void loadCharsets() {
        charsetCache = new Hashtable();

        TFResourceBundle bundle = TFResourceBundle.getBundle("com.tf.common.i18n.resources.Charset", LocaleUtil.getUILocale(),
                CharsetInfo.class.getClassLoader());
        Enumeration e = bundle.getKeys();
        if (PlatformInfo.isMac()) {
            while (e.hasMoreElements()) {
                String charset = (String) e.nextElement();
                if (charset.indexOf("#") >= 0) {
                    continue;
                }

                String charsetName;
                if (charset.startsWith("x-")) {
                    charsetName = charset.substring(charset.indexOf("-") + 1);
                } else {
                    charsetName = charset;
                }

                if (Charset.isSupported(charsetName)) {
                    String description = bundle.getString(charset);
                    charsetCache.put(charsetName, new CharsetInfo(charsetName, description));
                }
            }
        } else {
            while (e.hasMoreElements()) {
                String charset = (String) e.nextElement();
                if (charset.indexOf("#") >= 0) {
                    continue;
                }

                String description = bundle.getString(charset);
                charsetCache.put(charset, new CharsetInfo(charset, description));
            }
        }
    }

    /**
     * Uses the same per-platform tables as forLocale, applied to the application locale once and
     * then reused.
     */
    public static String getDefaultCharsetName() {
        if (defaultCharsetName != null) {
            return defaultCharsetName;
        }

        Locale standardLocale = LocaleUtil.getApplicationLocale();

        if (PlatformInfo.isWindows()) {
            defaultCharsetName = windowsCharsetName(standardLocale);
        } else if (PlatformInfo.isMac()) {
            defaultCharsetName = macCharsetName(standardLocale);
        } else {
            defaultCharsetName = defaultCharsetName(standardLocale);
        }

        return defaultCharsetName;
    }

    /**
     * Mac table; unlike the others it tests SIMPLIFIED_CHINESE and PORTUGUESE_BRAZIL and has no
     * Greek or Finnish entry.
     */
    private static String macCharsetName(Locale locale) {
        String charsetName =
            LocaleUtil.matches(locale, Locale.ENGLISH) ? "MacRoman" :
            LocaleUtil.matches(locale, Locale.JAPANESE) ? "SJIS" :
            LocaleUtil.matches(locale, Locale.KOREAN) ? "EUC_KR" :
            LocaleUtil.matches(locale, Locale.SIMPLIFIED_CHINESE) ? "EUC_CN" :
            LocaleUtil.matches(locale, Locale.TRADITIONAL_CHINESE) ? "Big5" :
            LocaleUtil.matches(locale, Locale.FRENCH) ? "MacRoman" :
            LocaleUtil.matches(locale, LocaleUtil.PORTUGUESE_BRAZIL) ? "MacRoman" :
            LocaleUtil.matches(locale, LocaleUtil.SPANISH) ? "MacRoman" :
            LocaleUtil.matches(locale, LocaleUtil.ICELANDIC) ? "MacIceland" :
            LocaleUtil.matches(locale, LocaleUtil.POLISH) ? "MacCentralEurope" :
            LocaleUtil.matches(locale, LocaleUtil.TURKISH) ? "MacTurkish" :
            LocaleUtil.matches(locale, LocaleUtil.CROATIAN) ? "MacCroatian" :
            LocaleUtil.matches(locale, LocaleUtil.HEBREW) ? "MacHebrew" :
            LocaleUtil.matches(locale, LocaleUtil.ARABIC) ? "MacArabic" :
            "MacRoman";
        return charsetName;
    }

    /**
     * Probes the chosen name by encoding a sample string so that toChar and toCode never get an
     * unknown charset.
     */
    private static String getSystemCharsetName() {
        if (systemCharsetName == null) {
            systemCharsetName = windowsCharsetName(LocaleUtil.getApplicationLocale());
            try {
                "test".getBytes(systemCharsetName);
            } catch (UnsupportedEncodingException uee) {
                systemCharsetName = "Cp1252";
            }
        }
        return systemCharsetName;
    }

    /**
     * Orders by description only; a null description on either side throws NullPointerException.
     */
    public int compareByDescription(CharsetInfo ccli) {
        return getDescription().compareTo(ccli.getDescription());
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Casts its argument, so comparing with anything but a CharsetInfo throws ClassCastException.
     */
    @Override
    public int compareTo(Object ccli) {
        return compareByDescription((CharsetInfo) ccli);
    }
}
