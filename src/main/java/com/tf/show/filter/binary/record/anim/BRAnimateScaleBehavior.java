/*
 * Container whose getters each return the first child of the requested class from the
 * BinaryContainer base, either the scale attributes or the common behavior data.
 */
package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.im.BinaryContainer;

/**
 * A scale behavior (0xF130).
 */
public class BRAnimateScaleBehavior extends BinaryContainer {

	public BRAnimateScaleBehaviorAttributes getAttributes() {
		return getFirstChild(BRAnimateScaleBehaviorAttributes.class);
	}

	public BRCommonBehaviorData getBehaviorData() {
		return getFirstChild(BRCommonBehaviorData.class);
	}
}
