package com.tf.write.constant;

/** Shading pattern names. */
public interface ShadingConstants {

    /** The patterns 100 to 112: stripes, crosses and trellises. */
    String[] PATTERN_NAMES = {"solid", "horz-stripe", "vert-stripe", "reverse-diag-stripe", "diag-stripe",
        "horz-cross", "diag-cross", "thin-horz-stripe", "thin-vert-stripe", "thin-reverse-diag-stripe",
        "thin-diag-stripe", "thin-horz-cross", "thin-diag-cross"};
}
