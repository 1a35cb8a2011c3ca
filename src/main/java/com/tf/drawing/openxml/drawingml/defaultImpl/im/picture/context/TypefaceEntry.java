package com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context;

/**
 * The theme's font references that a typeface may name instead of a face (+mj-lt, +mn-ea...): the
 * theme's major (headings) and minor (body) fonts of each script. The slide's font collection
 * doesn't hold them: their indexes are the masks of ThemeFontType (1000 and on, in the same order),
 * which the font resolver looks up in the theme.
 */
public enum TypefaceEntry {

	MAJOR_LATIN("+mj-lt"), MAJOR_EAST_ASIAN("+mj-ea"), MAJOR_COMPLEX("+mj-cs"),
	MINOR_LATIN("+mn-lt"), MINOR_EAST_ASIAN("+mn-ea"), MINOR_COMPLEX("+mn-cs");

	private final String reference;

	TypefaceEntry(String reference) {
		this.reference = reference;
	}

	public int getIndex() {
		return 1000 + ordinal();
	}

	/** The entry of the reference, or null for a face's own name. */
	public static TypefaceEntry find(String typeface) {
		for (TypefaceEntry entry : values()) {
			if (entry.reference.equals(typeface)) {
				return entry;
			}
		}
		return null;
	}

	/** The body font of the language's script (a tag such as "ko-KR"): East Asian or Latin. */
	public static TypefaceEntry findByLanguage(String languageTag) {
		String language = languageTag == null ? "" : languageTag.split("-")[0];
		if (language.equals("ja") || language.equals("ko") || language.equals("zh")) {
			return MINOR_EAST_ASIAN;
		}
		return MINOR_LATIN;
	}
}
