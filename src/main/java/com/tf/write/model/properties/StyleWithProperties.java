package com.tf.write.model.properties;

/** A style that carries paragraph properties. */
public interface StyleWithProperties {
    int getPropertyIndex();
}
