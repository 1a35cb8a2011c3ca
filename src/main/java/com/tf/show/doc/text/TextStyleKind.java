package com.tf.show.doc.text;

/**
 * The kind of text a style is kept for: the document default, titles, body text, notes, other
 * text and the date, footer and slide number placeholders. Its users name the same kinds
 * StyleType, TextType, TextStyleType and NamedStyleKey, which this enum implements.
 */
public enum TextStyleKind implements NamedStyleKey {

    DEFAULT("default", -1),
    TITLE("title", 0),
    BODY("body", 1),
    NOTES("notes", 2),
    OTHER("other", 4),
    DATEANDTIME("datetime", 9),
    FOOTER("footer", 10),
    SLIDENUMBER("slidenumber", 11);

    private final String key;

    private final int value;

    private TextStyleKind(String key, int value) {
        this.key = key;
        this.value = value;
    }

    /** The text type of the binary format (0 title, 1 body, 2 notes, 4 other). */
    @Override
    public int getValue() {
        return value;
    }

    /** The key of this kind's style at a level, e.g. "body.2". */
    @Override
    public String getKey(int level) {
        return key + '.' + level;
    }

    /**
     * The kind for a text type of the binary format: 0 and 6 (centred) titles, 1, 5, 7 and 8
     * body text, 2 notes, anything else other text.
     */
    static TextStyleKind ofValue(int type) {
        switch (type) {
            case 0:
            case 6:
                return TITLE;
            case 1:
            case 5:
            case 7:
            case 8:
                return BODY;
            case 2:
                return NOTES;
            default:
                return OTHER;
        }
    }

    /**
     * The kind for a placeholder type (see tfm.shapes.PlaceholderUtil): title types give titles,
     * body types body text, 3 the date, 4 the slide number, 5 the footer, the rest other text.
     */
    static TextStyleKind ofPlaceholder(int placeholderType) {
        switch (placeholderType) {
            case 1:
            case 7:
                return TITLE;
            case 2:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 16:
                return BODY;
            case 3:
                return DATEANDTIME;
            case 4:
                return SLIDENUMBER;
            case 5:
                return FOOTER;
            default:
                return OTHER;
        }
    }
}
