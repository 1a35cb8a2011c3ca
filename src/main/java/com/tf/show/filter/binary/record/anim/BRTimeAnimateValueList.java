package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.im.BinaryContainer;

/**
 * The values of an animate behavior (0xF13F): each time followed by its value.
 */
public class BRTimeAnimateValueList extends BinaryContainer {
}
