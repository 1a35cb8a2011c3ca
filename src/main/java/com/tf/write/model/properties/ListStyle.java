package com.tf.write.model.properties;

/** A list style: paragraph properties that name a list. */
public class ListStyle extends Style implements StyleWithProperties, ParagraphPropertiesHolder {

    @Override
    public int getType() {
        return 3;
    }

    @Override
    public int getPropertyIndex() {
        return ints[PARAGRAPH_PROPERTIES];
    }

    @Override
    public int getParagraphPropertiesId() {
        return ints[PARAGRAPH_PROPERTIES];
    }

    @Override
    public void setParagraphPropertiesIndex(int index) {
        put(PARAGRAPH_PROPERTIES, index);
    }

    /** The list id of the list this style names, from the reference slot. */
    public int getListId() {
        return ints[1];
    }
}
