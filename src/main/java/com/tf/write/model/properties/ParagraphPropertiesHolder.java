package com.tf.write.model.properties;

/** A style that holds the index of its paragraph properties. */
public interface ParagraphPropertiesHolder {
    int getParagraphPropertiesId();

    void setParagraphPropertiesIndex(int index);
}
