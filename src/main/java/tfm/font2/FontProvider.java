package tfm.font2;

import java.util.Locale;

/**
 * Supplies default family names and per-family FontInfo to FontManager. DefaultFontProvider
 * answers getFontInfo for any name by registering unknown ones, and it ignores the locale in every
 * method that takes one.
 */
public interface FontProvider {
    /**
     * Get the name of font family name for body text.
     *
     * @return The default font family family name for body text.
     */
    public String getBodyFontName();

    /**
     * Get the name of default font family name.
     *
     * @return The default font family family name.
     */
    public String getDefaultFontName();

    /**
     * Get the name of default font family name.
     *
     * @param locale The locale object.
     * @return The default font family family name.
     */
    public String getDefaultFontName(Locale locale);

    /**
     * Get the name of font family name for serif text.
     *
     * @return The default font family family name for serif text.
     */
    public String getSerifFontName();

    /**
     * Get the derived font family name
     *
     * @param locale   The locale object
     * @param fontName The font family name.
     * @return The derived font family name.
     */
    public String deriveFontName(Locale locale, String fontName);

    /**
     * Get the font information by font family name.
     *
     * @param fontName The font family name.
     * @return The font information object.
     */
    public FontInfo getFontInfo(String fontName);

    /**
     * Register the font.
     *
     * @param familyName The font family name.
     * @param charset    Old font charset
     * @param fontPitch  Font pitch
     */
    public void registerFont(String familyName, int charset, int fontPitch);

}
