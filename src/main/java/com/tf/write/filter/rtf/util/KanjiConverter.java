package com.tf.write.filter.rtf.util;

/**
 * The number format (an index of NumberFormats.NAMES) that an RTF "double-byte" numbering word
 * (DBNUM1 to DBNUM4, kind 0 to 3) gives in the document's code page.
 */
public final class KanjiConverter
{
    private static final int[] JAPANESE = {10, 11, 16, 17};
    private static final int[] KOREAN = {40, 41, 42, 43};
    private static final int[] SIMPLIFIED_CHINESE = {37, 38, 39, 10};
    private static final int[] TRADITIONAL_CHINESE = {33, 34, 35, 36};

    private KanjiConverter()
    {
    }

    public static int toXmlNumbering(int kind, int codePage)
    {
        int[] formats;
        switch (codePage)
        {
        case 949:
            formats = KOREAN;
            break;
        case 936:
            formats = SIMPLIFIED_CHINESE;
            break;
        case 950:
            formats = TRADITIONAL_CHINESE;
            break;
        default:
            formats = JAPANESE;
            break;
        }
        return formats[kind & 3];
    }
}
