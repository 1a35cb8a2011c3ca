/*
 * Resolves three locales and offers language constants and tests for them. The default locale
 * comes from system properties, the UI locale from tfo.ui-locale or the JVM default, and the
 * application locale from tfo.application-locale or else the UI locale. Each is computed on first
 * use, stored in a static field and then kept. Because the application locale can copy the UI
 * locale, setUILocale must run before anything reads the application locale, or that choice is
 * fixed without it. The constants feed matches(), which CharsetInfo uses to pick charset names.
 */
package com.tf.common.i18n;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import com.tf.common.util.PlatformInfo;

import java.util.HashSet;
import java.util.Locale;

/**
 * Language constants plus the lazily fixed default, application and UI locales.
 */
public class LocaleUtil {

    /**
     * Null until the first getDefaultLocale call. Only that synchronized method writes it, and
     * nothing resets it.
     */
    private static Locale defaultLocale;

    /**
     * Once non-null it is never replaced, because setApplicationLocale ignores later values. It is
     * read by getLocale, useLineMarks and isCjkApplicationLocale.
     */
    private static Locale applicationLocale;

    /**
     * Once non-null it is never replaced. In "auto" mode the application locale is copied from
     * this one, so changes made after that point are not seen there.
     */
    private static Locale uiLocale;

    /**
     * Constants carry an empty country, which matches() treats as a wildcard, so ENGLISH matches
     * en_US, en_GB and the rest.
     */
    public static final Locale ABKHAZIAN = new Locale("ab", "");
    public static final Locale AFAR = new Locale("aa", "");
    public static final Locale AFRIKAANS = new Locale("af", "");
    public static final Locale ALBANIAN = new Locale("sq", "");
    public static final Locale AMHARIC = new Locale("am", "");
    public static final Locale ARABIC = new Locale("ar", "");
    public static final Locale ARMENIAN = new Locale("hy", "");
    public static final Locale ASSAMESE = new Locale("as", "");
    public static final Locale AYMARA = new Locale("ay", "");
    public static final Locale AZERBAIJANI = new Locale("az", "");
    public static final Locale BASHKIR = new Locale("ba", "");
    public static final Locale BASQUE = new Locale("eu", "");
    public static final Locale BENGALI = new Locale("bn", "");
    public static final Locale DZONGKHA = new Locale("dz", "");
    public static final Locale BIHARI = new Locale("bh", "");
    public static final Locale BISLAMA = new Locale("bi", "");
    public static final Locale BRETON = new Locale("br", "");
    public static final Locale BULGARIAN = new Locale("bg", "");
    public static final Locale BURMESE = new Locale("my", "");
    public static final Locale BELARUSIAN = new Locale("be", "");
    public static final Locale KHMER = new Locale("km", "");
    public static final Locale CATALAN = new Locale("ca", "");
    public static final Locale CHINESE = new Locale("zh", "");
    public static final Locale CORSICAN = new Locale("co", "");
    public static final Locale CROATIAN = new Locale("hr", "");
    public static final Locale CZECH = new Locale("cs", "");
    public static final Locale DANISH = new Locale("da", "");
    public static final Locale DUTCH = new Locale("nl", "");
    public static final Locale ENGLISH = new Locale("en", "");
    public static final Locale ESPERANTO = new Locale("eo", "");
    public static final Locale ESTONIAN = new Locale("et", "");
    public static final Locale FAROESE = new Locale("fo", "");
    public static final Locale FIJI = new Locale("fj", "");
    public static final Locale FINNISH = new Locale("fi", "");
    public static final Locale FRENCH = new Locale("fr", "");
    public static final Locale FRISIAN = new Locale("fy", "");
    public static final Locale SCOTS_GAELIC = new Locale("gd", "");
    public static final Locale GALICIAN = new Locale("gl", "");
    public static final Locale GEORGIAN = new Locale("ka", "");
    public static final Locale GERMAN = new Locale("de", "");
    public static final Locale GREEK = new Locale("el", "");
    public static final Locale GREENLANDIC = new Locale("kl", "");
    public static final Locale GUARANI = new Locale("gn", "");
    public static final Locale GUJARATI = new Locale("gu", "");
    public static final Locale HAUSA = new Locale("ha", "");
    /**
     * Hebrew, Indonesian and Yiddish use the legacy codes "iw", "in" and "ji". Locale converts
     * between old and new codes on construction, so these constants stay comparable with locales
     * built from either form.
     */
    public static final Locale HEBREW = new Locale("iw", "");
    public static final Locale HINDI = new Locale("hi", "");
    public static final Locale HUNGARIAN = new Locale("hu", "");
    public static final Locale ICELANDIC = new Locale("is", "");
    public static final Locale INDONESIAN = new Locale("in", "");
    public static final Locale INTERLINGUA = new Locale("ia", "");
    public static final Locale INTERLINGUE = new Locale("ie", "");
    public static final Locale INUKTITUT = new Locale("iu", "");
    public static final Locale INUPIAK = new Locale("ik", "");
    public static final Locale IRISH = new Locale("ga", "");
    public static final Locale ITALIAN = new Locale("it", "");
    public static final Locale JAPANESE = new Locale("ja", "");
    public static final Locale JAVANESE = new Locale("jw", "");
    public static final Locale KANNADA = new Locale("kn", "");
    public static final Locale KASHMIRI = new Locale("ks", "");
    public static final Locale KAZAKH = new Locale("kk", "");
    public static final Locale KINYARWANDA = new Locale("rw", "");
    public static final Locale KYRGYZ = new Locale("ky", "");
    public static final Locale RUNDI = new Locale("rn", "");
    public static final Locale KOREAN = new Locale("ko", "");
    public static final Locale KURDISH = new Locale("ku", "");
    public static final Locale LAOTHIAN = new Locale("lo", "");
    public static final Locale LATIN = new Locale("la", "");
    public static final Locale LATVIAN = new Locale("lv", "");
    public static final Locale LINGALA = new Locale("ln", "");
    public static final Locale LITHUANIAN = new Locale("lt", "");
    public static final Locale MACEDONIAN = new Locale("mk", "");
    public static final Locale MALAGASY = new Locale("mg", "");
    public static final Locale MALAY = new Locale("ms", "");
    public static final Locale MALAYALAM = new Locale("ml", "");
    public static final Locale MALTESE = new Locale("mt", "");
    public static final Locale MAORI = new Locale("mi", "");
    public static final Locale MARATHI = new Locale("mr", "");
    public static final Locale MOLDAVIAN = new Locale("mo", "");
    public static final Locale MONGOLIAN = new Locale("mn", "");
    public static final Locale NAURU = new Locale("na", "");
    public static final Locale NEPALI = new Locale("ne", "");
    public static final Locale NORWEGIAN = new Locale("no", "");
    public static final Locale OCCITAN = new Locale("oc", "");
    public static final Locale ORIYA = new Locale("or", "");
    public static final Locale OROMO = new Locale("om", "");
    public static final Locale PASHTO = new Locale("ps", "");
    public static final Locale PERSIAN = new Locale("fa", "");
    public static final Locale POLISH = new Locale("pl", "");
    public static final Locale PORTUGUESE = new Locale("pt", "");
    public static final Locale PUNJABI = new Locale("pa", "");
    public static final Locale QUECHUA = new Locale("qu", "");
    public static final Locale RHAETO_ROMANCE = new Locale("rm", "");
    public static final Locale ROMANIAN = new Locale("ro", "");
    public static final Locale RUSSIAN = new Locale("ru", "");
    public static final Locale SAMOAN = new Locale("sm", "");
    public static final Locale SANGO = new Locale("sg", "");
    public static final Locale SANSKRIT = new Locale("sa", "");
    public static final Locale SERBIAN = new Locale("sr", "");
    public static final Locale SERBO_CROATIAN = new Locale("sh", "");
    public static final Locale SESOTHO = new Locale("st", "");
    public static final Locale TSWANA = new Locale("tn", "");
    public static final Locale SHONA = new Locale("sn", "");
    public static final Locale SINDHI = new Locale("sd", "");
    public static final Locale SINGHALESE = new Locale("si", "");
    public static final Locale SISWATI = new Locale("ss", "");
    public static final Locale SLOVAK = new Locale("sk", "");
    public static final Locale SLOVENIAN = new Locale("sl", "");
    public static final Locale SOMALI = new Locale("so", "");
    public static final Locale SPANISH = new Locale("es", "");
    public static final Locale SUNDANESE = new Locale("su", "");
    public static final Locale SWAHILI = new Locale("sw", "");
    public static final Locale SWEDISH = new Locale("sv", "");
    public static final Locale TAGALOG = new Locale("tl", "");
    public static final Locale TAJIK = new Locale("tg", "");
    public static final Locale TAMIL = new Locale("ta", "");
    public static final Locale TATAR = new Locale("tt", "");
    public static final Locale TELUGU = new Locale("te", "");
    public static final Locale THAI = new Locale("th", "");
    public static final Locale TIBETAN = new Locale("bo", "");
    public static final Locale TIGRINYA = new Locale("ti", "");
    public static final Locale TONGA = new Locale("to", "");
    public static final Locale TSONGA = new Locale("ts", "");
    public static final Locale TURKISH = new Locale("tr", "");
    public static final Locale TURKMEN = new Locale("tk", "");
    public static final Locale TWI = new Locale("tw", "");
    public static final Locale UIGHUR = new Locale("ug", "");
    public static final Locale UKRAINIAN = new Locale("uk", "");
    public static final Locale URDU = new Locale("ur", "");
    public static final Locale UZBEK = new Locale("uz", "");
    public static final Locale VIETNAMESE = new Locale("vi", "");
    public static final Locale VOLAPUK = new Locale("vo", "");
    public static final Locale WELSH = new Locale("cy", "");
    public static final Locale WOLOF = new Locale("wo", "");
    public static final Locale XHOSA = new Locale("xh", "");
    public static final Locale YIDDISH = new Locale("ji", "");
    public static final Locale YORUBA = new Locale("yo", "");
    public static final Locale ZHUANG = new Locale("za", "");
    public static final Locale ZULU = new Locale("zu", "");

    /**
     * These carry a country, so matches() accepts only that exact country, e.g. PORTUGUESE_BRAZIL
     * rejects pt_PT.
     */
    public static final Locale ARABIC_SAUDI_ARABIA = new Locale("ar", "SA");
    public static final Locale GREEK_GREECE = new Locale("el", "GR");
    public static final Locale SPANISH_SPAIN = new Locale("es", "ES");
    public static final Locale CROATIAN_CROATIA = new Locale("hr", "HR");
    public static final Locale ICELANDIC_ICELAND = new Locale("is", "IS");
    public static final Locale HEBREW_ISRAEL = new Locale("iw", "IL");
    public static final Locale DUTCH_NETHERLANDS = new Locale("nl", "NL");
    public static final Locale POLISH_POLAND = new Locale("pl", "PL");
    public static final Locale PORTUGUESE_PORTUGAL = new Locale("pt", "PT");
    public static final Locale PORTUGUESE_BRAZIL = new Locale("pt", "BR");
    public static final Locale RUSSIAN_RUSSIA = new Locale("ru", "RU");
    public static final Locale SWEDISH_SWEDEN = new Locale("sv", "SE");
    public static final Locale TURKISH_TURKEY = new Locale("tr", "TR");

    /**
     * A country is set here, so matches(x, CHINESE_HONG_KONG) is true only for zh_HK, while zh_TW
     * or plain zh give false.
     */
    public static final Locale CHINESE_HONG_KONG = new Locale("zh", "HK");

    public static final Locale ENGLISH_AUSTRALIA = new Locale("en", "AU");

    /**
     * Checked against Locale.getLanguage(), so entries are lower-case language codes, with Hebrew
     * under "iw". Country never matters.
     */
    private static HashSet complexScriptLanguages = new HashSet(25);
    static {
        // Sixteen codes are added. The initial capacity of 25 only sizes the table and limits
        // nothing.
        complexScriptLanguages.add("ar");
        complexScriptLanguages.add("hy");
        complexScriptLanguages.add("fa");
        complexScriptLanguages.add("ka");
        complexScriptLanguages.add("gu");
        complexScriptLanguages.add("iw");
        complexScriptLanguages.add("hi");
        complexScriptLanguages.add("kn");
        complexScriptLanguages.add("mr");
        complexScriptLanguages.add("pa");
        complexScriptLanguages.add("sa");
        complexScriptLanguages.add("ta");
        complexScriptLanguages.add("te");
        complexScriptLanguages.add("th");
        complexScriptLanguages.add("ur");
        complexScriptLanguages.add("vi");
    }

    /**
     * Built once, and the synchronized method keeps it to a single initialization. The *.format
     * properties take precedence over user.language and user.country when set.
     */
    public static synchronized Locale getDefaultLocale() {
        if (defaultLocale == null) {

            // On Dalvik the JVM default is used as is, so the *.format properties and the Bokmål
            // mapping below are skipped.
            if (PlatformInfo.isDalvik()) {
                defaultLocale = Locale.getDefault();
            } else {
                String language = System.getProperty("user.language.format");
                // At least one of the two language properties must be set, since the value is
                // dereferenced at the Bokmål check.
                if (language == null) {
                    language = System.getProperty("user.language");
                }

                String country = System.getProperty("user.country.format");
                if (country == null) {
                    country = System.getProperty("user.country");
                }

                // Maps Norwegian Bokmål onto "no" so it matches NORWEGIAN.
                if (language.equalsIgnoreCase("nb")) {
                    // E.g. "nb" with "NO" becomes "no_NO", which matches both NORWEGIAN and the
                    // charset tables that test NORWEGIAN.
                    language = "no";
                }

                // E.g. "en" and "US" give "en_US". An empty country gives "en_", which parseLocale
                // turns into language "en" with no country.
                String localeString = language + '_' +
                    country;
                // parseLocale splits at the first '_', so a country value that itself holds '_'
                // becomes part of the variant.
                defaultLocale = parseLocale(localeString);
            }
        }

        return defaultLocale;
    }

    /**
     * Splits on '_' into language, country and variant. E.g. "ja_JP_JP" gives ("ja", "JP", "JP"),
     * and "a_b_c_d" keeps "c_d" as the variant. Null returns null.
     */
    public static Locale parseLocale(String localeName) {
        if (localeName == null) {
            return null;
        }

        // The position of the first '_' decides the branch. No '_' means the whole string is the
        // language.
        int index = localeName.indexOf("_");
        Locale locale;
        if (index == -1) {
            // E.g. "fr" gives language "fr" with empty country and variant, which matches() treats
            // as wildcards when this locale is the pattern.
            locale = new Locale(localeName, "", "");
        } else {
            // index2 is counted inside the text after the first '_', not in the whole string. For
            // "ja_JP_JP", index is 2 and index2 is 2, the offset within "JP_JP".
            int index2 = localeName.substring(index + 1).indexOf("_");
            if (index2 == -1) {
                // ++index skips the '_' itself. E.g. "en_US" gives country "US", and "en_" gives
                // an empty country.
                locale = new Locale(localeName.substring(0, index), localeName.substring(++index), "");
            } else {
                // Both increments step past underscores. For "ja_JP_JP", index becomes 3 and
                // substring(3) is "JP_JP". index2 becomes 3 and substring(3) of that is "JP". The
                // country is the first two chars of "JP_JP".
                locale = new Locale(localeName.substring(0, index), localeName.substring(index + 1).substring(0, index2),
                        localeName.substring(++index).substring(++index2));
            }
        }

        return locale;
    }

    /**
     * The first locale set wins, and later calls are logged and ignored. Passing null leaves it
     * unset, so the next getApplicationLocale resolves it again.
     */
    public static void setApplicationLocale(Locale locale) {
        // The check comes before the assignment, so only a null field is ever written, and the
        // first non-null locale stays.
        if (applicationLocale != null) {
            CategoryLog.log(LogCategory.COMMON, "[TFLocale].setApplicationLocale(Locale) Application locale already has been set to " + applicationLocale);
            CategoryLog.log(LogCategory.COMMON, "[TFLocale].setApplicationLocale(Locale) Ignoring new UI Locale : " + locale);
        } else {
            applicationLocale = locale;
        }
    }

    /**
     * The order of arguments matters. Empty country or variant in localeToMatchWith acts as a
     * wildcard. matches(zh_TW, CHINESE) is true, but matches(CHINESE, zh_TW) is false.
     */
    public static boolean matches(Locale compareLocal, Locale localeToMatchWith) {
        // Locale keeps language codes in lower case and country codes in upper case, so "EN" and
        // "en" compare equal here. E.g. matches(en_US, ENGLISH_AUSTRALIA) is false because the
        // countries differ, and matches(en_US, ENGLISH) is true.
        return (localeToMatchWith.getLanguage().equals(compareLocal.getLanguage()) &&
            (localeToMatchWith.getCountry().length() == 0 || localeToMatchWith.getCountry().equals(compareLocal.getCountry())) &&
        (localeToMatchWith.getVariant().length() == 0 || localeToMatchWith.getVariant().equals(compareLocal.getVariant())));
    }

    /**
     * Whether the locale's text is East Asian (Chinese, Japanese or Korean).
     */
    public static boolean isEastAsian(Locale locale) {
        // Gives exactly the result of isCjk, so only the language code decides.
        return isCjk(locale);
    }

    /**
     * Whether line breaks are marked with their own sign, as East Asian editions of word processors do.
     */
    public static boolean useLineMarks() {
        // Follows the application locale, not the UI locale. A Korean UI with an English
        // application locale gives false.
        return isCjkApplicationLocale();
    }

    /**
     * The locale documents are laid out for: the application locale.
     */
    public static Locale getLocale() {
        // The first call may resolve the application locale, and through it the UI locale, as
        // getApplicationLocale does.
        return getApplicationLocale();
    }

    /**
     * Set from the tfo.application-locale property on first call. When the property is absent or
     * "auto" (any case), it follows the UI locale.
     */
    public static Locale getApplicationLocale() {
        if (applicationLocale == null) {
            // Read only while the field is still null, so changing the property after the first
            // call has no effect.
            String userSpecifiedLocale = System.getProperty("tfo.application-locale");
            if ((userSpecifiedLocale == null) || userSpecifiedLocale.equalsIgnoreCase("auto")) {
                // getUILocale may itself resolve the UI locale here and fix it as well.
                setApplicationLocale(getUILocale());
            } else {
                // parseLocale on a non-null string always returns a Locale, so the field is set
                // after this branch.
                setApplicationLocale(parseLocale(System.getProperty("tfo.application-locale")));
            }
        }
        return applicationLocale;
    }

    /**
     * The first locale set wins, and later calls are logged and ignored.
     */
    public static void setUILocale(Locale locale) {
        if (uiLocale != null) {
            CategoryLog.log(LogCategory.COMMON, "[TFLocale].setUILocale(Locale) UI locale already has been set to " + uiLocale);
            CategoryLog.log(LogCategory.COMMON, "[TFLocale].setUILocale(Locale) Ignoring new UI Locale : " + locale);
        } else {
            uiLocale = locale;
        }
    }

    /**
     * Set from tfo.ui-locale on first call. The fallback is Locale.getDefault(), not
     * getDefaultLocale(), so the *.format properties do not apply here.
     */
    public static Locale getUILocale() {
        // Same lazy pattern as getApplicationLocale. Locale.getDefault and parseLocale of a
        // non-null string both return a Locale, so uiLocale is set after this block.
        if (uiLocale == null) {
            String userSpecifiedLocale = System.getProperty("tfo.ui-locale");
            if ((userSpecifiedLocale == null) || userSpecifiedLocale.equalsIgnoreCase("auto")) {
                setUILocale(Locale.getDefault());
            } else {
                // E.g. tfo.ui-locale=ko_KR gives Korean with country KR, and "AUTO" in any case
                // takes the other branch.
                setUILocale(parseLocale(userSpecifiedLocale));
            }
        }
        return uiLocale;
    }

    /**
     * Decided by language only, so zh_HK or ko_KR both count.
     */
    public static boolean isCjk(Locale locale) {
        // Compared against lower-case codes, which is the form Locale returns for the language.
        String language = locale.getLanguage();
        return "ko".equals(language) || "ja".equals(language) || "zh".equals(language);
    }

    /**
     * Locale.toString form, e.g. "en_US".
     */
    public static String getLocaleString() {
        // Uses the default locale from system properties, not the UI or application locale. E.g.
        // user.language "nb" and user.country "NO" give "no_NO".
        return getDefaultLocale().toString();
    }

    /**
     * Membership is by language code only, so ar_SA and ar_EG both count, and a locale whose
     * language is not among the sixteen codes gives false.
     */
    public static boolean isComplexScript(Locale locale) {
        return complexScriptLanguages.contains(locale.getLanguage());
    }

    public static boolean isCjkApplicationLocale() {
        // The first call may resolve and fix the application locale, as getApplicationLocale does.
        return isCjk(getApplicationLocale());
    }


    static Object lock = new Object();

}
