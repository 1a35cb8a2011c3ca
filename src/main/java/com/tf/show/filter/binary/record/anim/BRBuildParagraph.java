package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.im.BinaryContainer;

/**
 * How the paragraphs of one shape are built (0x2B08).
 */
public class BRBuildParagraph extends BinaryContainer {
}
