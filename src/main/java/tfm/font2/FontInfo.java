package tfm.font2;

/**
 * What the font table knows of a font family: its name, character set and pitch family
 * (serif, sans serif, fixed pitch, symbol).
 */
public class FontInfo {

	public static final int DEFAULT = 0;
	public static final int SERIF = 1;
	public static final int SANS_SERIF = 2;
	public static final int MONOSPACE = 3;
	public static final int SYMBOL = 4;

	private final String familyName;
	private final int charset;
	private final int pitch;

	public FontInfo(String familyName, int charset, int pitch) {
		this.familyName = familyName;
		this.charset = charset;
		this.pitch = pitch;
	}

	public String getFamilyName() {
		return familyName;
	}

	public int getCharset() {
		return charset;
	}

	/** One of DEFAULT, SERIF, SANS_SERIF, MONOSPACE, SYMBOL. */
	public int getPitch() {
		return pitch;
	}
}
