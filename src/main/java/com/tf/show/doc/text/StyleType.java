package com.tf.show.doc.text;

/**
 * A kind of text that styles are kept for; see {@link TextStyleKind}.
 */
public interface StyleType {

    TextStyleKind DEFAULT = TextStyleKind.DEFAULT;
    TextStyleKind TITLE = TextStyleKind.TITLE;
    TextStyleKind BODY = TextStyleKind.BODY;
    TextStyleKind NOTES = TextStyleKind.NOTES;
    TextStyleKind OTHER = TextStyleKind.OTHER;
    TextStyleKind DATEANDTIME = TextStyleKind.DATEANDTIME;
    TextStyleKind FOOTER = TextStyleKind.FOOTER;
    TextStyleKind SLIDENUMBER = TextStyleKind.SLIDENUMBER;

    String getKey(int level);

    int getValue();
}
