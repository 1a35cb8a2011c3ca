package tfm.font2;

/**
 * What is known of a font family: its name, its (old, Windows) charset and its pitch and family kind.
 */
public class FontInfo {

    public static final int DEFAULT = 0;
    public static final int SERIF = 1;
    public static final int SANS_SERIF = 2;
    public static final int MONOSPACE = 3;
    public static final int SYMBOL = 4;

    private final String familyName;
    private final int charset;
    private final int fontPitch;

    public FontInfo(String familyName, int charset, int fontPitch) {
        this.familyName = familyName;
        this.charset = charset;
        this.fontPitch = fontPitch;
    }
}
