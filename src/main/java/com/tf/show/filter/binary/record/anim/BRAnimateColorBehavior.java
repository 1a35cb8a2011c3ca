/*
 * Container whose getters each return the first child of the requested class from the
 * BinaryContainer base, either the colour attributes or the common behavior data.
 */
package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.im.BinaryContainer;

/**
 * A colour behavior (0xF12C).
 */
public class BRAnimateColorBehavior extends BinaryContainer {

	public BRAnimateColorBehaviorAttributes getAttributes() {
		return getFirstChild(BRAnimateColorBehaviorAttributes.class);
	}

	public BRCommonBehaviorData getBehaviorData() {
		return getFirstChild(BRCommonBehaviorData.class);
	}
}
