package com.tf.write.model.struct;

/** A shading pattern with its colors. */
public interface ShadeProperties {
    ColorValue getColor();

    ColorValue getFill();
}
