package com.tf.write.filter.doc.structure;

/**
 * How a list of a Word 97 document stands to a style: the style it is linked to, and whether that
 * style is the list style that defines the list or a paragraph style that uses it.
 */
public class ListInfo {
    private final int styleIndex;
    private final boolean styleDefinition;

    public ListInfo(int styleIndex, boolean styleDefinition) {
        this.styleIndex = styleIndex;
        this.styleDefinition = styleDefinition;
    }

    public int getStyleIndex() {
        return styleIndex;
    }

    public boolean isStyleDefinition() {
        return styleDefinition;
    }
}
