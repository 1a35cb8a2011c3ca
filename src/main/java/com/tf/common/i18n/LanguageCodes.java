package com.tf.common.i18n;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Windows language codes (LCIDs) of the locales documents name, and back.
 */
public final class LanguageCodes {

    /** Locale tag and hexadecimal LCID pairs; the first tag of a language is its default. */
    private static final String TABLE = "en-US:409 en-GB:809 en-AU:c09 en-CA:1009 en-NZ:1409 en-IE:1809 en-ZA:1c09"
            + " en-SG:4809 en-IN:4009 ko-KR:412 ja-JP:411 zh-CN:804 zh-TW:404 zh-HK:c04 zh-SG:1004 de-DE:407"
            + " de-CH:807 de-AT:c07 fr-FR:40c fr-BE:80c fr-CA:c0c fr-CH:100c it-IT:410 it-CH:810 es-ES:c0a"
            + " es-MX:80a es-US:540a pt-BR:416 pt-PT:816 nl-NL:413 nl-BE:813 sv-SE:41d sv-FI:81d da-DK:406"
            + " nb-NO:414 nn-NO:814 fi-FI:40b is-IS:40f pl-PL:415 cs-CZ:405 sk-SK:41b hu-HU:40e ro-RO:418"
            + " hr-HR:41a sl-SI:424 sr-RS:241a bg-BG:402 mk-MK:42f ru-RU:419 uk-UA:422 be-BY:423 el-GR:408"
            + " tr-TR:41f et-EE:425 lv-LV:426 lt-LT:427 ar-SA:401 ar-EG:c01 he-IL:40d fa-IR:429 ur-PK:420"
            + " hi-IN:439 th-TH:41e vi-VN:42a id-ID:421 ms-MY:43e ca-ES:403 eu-ES:42d gl-ES:456";

    static final Map<String, Integer> BY_TAG = new LinkedHashMap<String, Integer>();
    private static final Map<Integer, Locale> BY_LCID = new HashMap<Integer, Locale>();

    static {
        for (String entry : TABLE.split(" ")) {
            String[] parts = entry.split(":");
            int lcid = Integer.parseInt(parts[1], 16);
            String[] tag = parts[0].split("-");
            BY_TAG.put(parts[0], lcid);
            BY_LCID.put(lcid, new Locale(tag[0], tag[1]));
            if (!BY_TAG.containsKey(tag[0])) {
                BY_TAG.put(tag[0], lcid);
            }
        }
        BY_LCID.put(0x40a, new Locale("es", "ES"));
        BY_LCID.put(0x812, Locale.KOREA);
    }

    private LanguageCodes() {
    }

    /** The LCID of a locale, else of its language; 0 when neither is known. */
    public static int toLanguageCode(Locale locale) {
        Integer lcid = BY_TAG.get(locale.getLanguage() + "-" + locale.getCountry());
        if (lcid == null) {
            lcid = BY_TAG.get(locale.getLanguage());
        }
        return lcid == null ? 0 : lcid;
    }

    /** The locale of an LCID; an unknown code gives Locale.US. */
    public static Locale toLocale(int lcid) {
        Locale locale = BY_LCID.get(lcid);
        return locale != null ? locale : Locale.US;
    }
}
