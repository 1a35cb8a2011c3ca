package tfm.font2;

import java.util.Locale;

/**
 * Static access point to one FontProvider. Every method except setProvider throws
 * IllegalStateException while none is installed.
 */
public class FontManager {
    private static FontProvider provider;

    /**
     * Get the name of font family name for serif text.
     *
     * @return The default font family family name for serif text.
     */
    public static String getSerifFontName() {
        ensureInstalled();
        return provider.getSerifFontName();
    }

    /**
     * Get the name of default font family name.
     *
     * @param locale The locale object.
     * @return The default font family family name.
     */
    public static String getDefaultFontName(Locale locale) {
        ensureInstalled();
        return provider.getDefaultFontName(locale);
    }

    /**
     * Get the derived font family name
     *
     * @param locale   The locale object
     * @param fontName The font family name.
     * @return The derived font family name.
     * @deprecated
     */
    public static String deriveFontName(Locale locale, String fontName) {
        ensureInstalled();
        return provider.deriveFontName(locale, fontName);
    }

    /**
     * Get the font information by font family name.
     *
     * @param fontName The font family name.
     * @return The font information object.
     */
    public static FontInfo getFontInfo(String fontName) {
        // With DefaultFontProvider installed, an unknown name is registered as a side effect of
        // this lookup, so it never returns null.
        ensureInstalled();
        return provider.getFontInfo(fontName);
    }

    /**
     * Register the font.
     *
     * @param familyName The font family name.
     * @param charset    Old font charset
     * @param fontPitch  Font pitch
     */
    public static final void registerFont(String familyName, int charset, int fontPitch) {
        ensureInstalled();
        provider.registerFont(familyName, charset, fontPitch);
    }

    /**
     * The last call wins for all callers. Null uninstalls the provider, after which the other
     * methods throw.
     */
    public static void setProvider(FontProvider provider) {
        FontManager.provider = provider;
    }

    /**
     * Get the name of font family name for body text.
     *
     * @return The default font family family name for body text.
     */
    public static String getBodyFontName() {
        ensureInstalled();
        return provider.getBodyFontName();
    }

    /**
     * Get the name of default font family name.
     *
     * @return The default font family family name.
     */
    public static String getDefaultFontName() {
        ensureInstalled();
        return provider.getDefaultFontName();
    }

    private static void ensureInstalled() {
        if (provider == null) {
            throw new IllegalStateException("FontManager");
        }
    }


}
