package com.tf.write.constant;

/** Value names of vertical text alignment in a line. */
public interface ParagraphConstants {

    String[] TEXT_ALIGNMENT_NAMES = {"auto", "top", "center", "baseline", "bottom"};

}
