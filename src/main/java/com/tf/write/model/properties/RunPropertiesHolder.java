package com.tf.write.model.properties;

/** A style that holds the index of its run properties. */
public interface RunPropertiesHolder {
    int getRunPropertiesId();

    void setRunPropertiesIndex(int index);
}
