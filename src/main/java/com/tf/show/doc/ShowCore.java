package com.tf.show.doc;

/**
 * The kind of a slide layout, with the name the XML format gives it. DEFAULT (value -1) stands
 * for a custom layout or one of unknown kind.
 */
public enum ShowCore implements LayoutType {

    DEFAULT(-1, "cust"),
    TITLE(0, "title"),
    TITLE_AND_OBJECT(1, "obj"),
    SECTION_HEADER(2, "secHead"),
    TWO_OBJECTS(3, "twoObj"),
    TWO_TEXT_AND_TWO_OBJECTS(4, "twoTxTwoObj"),
    TITLE_ONLY(5, "titleOnly"),
    BLANK(6, "blank"),
    TITLE_OBJECT_AND_CAPTION(7, "objTx"),
    PICTURE_AND_CAPTION(8, "picTx"),
    VERTICAL_TEXT(9, "vertTx"),
    VERTICAL_TITLE_AND_TEXT(10, "vertTitleAndTx"),
    TABLE(11, "tbl"),
    OBJECT(12, "objOnly"),
    TEXT_AND_OBJECT(13, "txAndObj"),
    OBJECT_AND_TEXT(14, "objAndTx"),
    TEXT_AND_TWO_OBJECTS(15, "txAndTwoObj"),
    TWO_OBJECTS_AND_TEXT(16, "twoObjAndTx"),
    OBJECT_AND_TWO_OBJECT(17, "objAndTwoObj"),
    TWO_OBJECTS_AND_OBJECT(18, "twoObjAndObj"),
    FOUR_OBJECTS(19, "fourObj"),
    TEXT_AND_CLIP_ART(20, "txAndClipArt"),
    CLIP_ART_AND_TEXT(21, "clipArtAndTx"),
    TEXT_AND_MEDIA(22, "txAndMedia"),
    MEDIA_AND_TEXT(23, "mediaAndTx"),
    TEXT_OVER_OBJECT(24, "txOverObj"),
    OBJECT_OVER_TEXT(25, "objOverTx"),
    TWO_OBJECTS_OVER_TEXT(26, "twoObjOverTx"),
    CLIP_ART_AND_VERTICAL_TEXT(27, "clipArtAndVertTx"),
    VERTICAL_TITLE_AND_TEXT_OVER_CHART(28, "vertTitleAndTxOverChart");

    private final int value;

    private final String label;

    private ShowCore(int value, String label) {
        this.value = value;
        this.label = label;
    }

    public int getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }

    /** The kind of the XML format's layout type name; DEFAULT when unknown. */
    public static ShowCore fromLabel(String label) {
        for (ShowCore kind : values()) {
            if (kind.label.equals(label)) {
                return kind;
            }
        }
        return DEFAULT;
    }
}
