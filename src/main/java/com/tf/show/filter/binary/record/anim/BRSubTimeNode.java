package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.im.BinaryContainer;

/**
 * A sub-effect of a time node (0xF145).
 */
public class BRSubTimeNode extends BinaryContainer {
}
