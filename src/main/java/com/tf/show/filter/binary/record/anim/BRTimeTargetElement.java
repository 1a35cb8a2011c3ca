package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.im.BinaryContainer;

/**
 * What a behavior or condition targets (0xF13C): a shape or a slide.
 */
public class BRTimeTargetElement extends BinaryContainer {
}
