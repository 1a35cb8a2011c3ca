/*
 * Languages a dictionary lookup can target, plus a parser from their names.
 */
package app.wiktionary;

public enum Language {

    ENGLISH,
    KOREAN,
    JAPANESE,
    SPANISH,
    FRENCH,
    PORTUGUESE,
    CHINESE;

    public static Language fromString(String value) {
        // Matches exact upper-case names only; any other string, such as "english", falls back to
        // ENGLISH, and null throws NullPointerException.
        return value.equals("KOREAN") ? Language.KOREAN :
               value.equals("JAPANESE") ? Language.JAPANESE :
               value.equals("SPANISH") ? Language.SPANISH :
               value.equals("FRENCH") ? Language.FRENCH :
               value.equals("PORTUGUESE") ? Language.PORTUGUESE :
               value.equals("CHINESE") ? Language.CHINESE :
               Language.ENGLISH;
    }

}
