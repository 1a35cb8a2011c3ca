package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.im.BinaryContainer;

/**
 * The build list of a slide (0x2B02).
 */
public class BRBuildList extends BinaryContainer {
}
