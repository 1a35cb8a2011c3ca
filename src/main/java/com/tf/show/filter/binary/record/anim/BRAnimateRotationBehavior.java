/*
 * Container whose getters each return the first child of the requested class from the
 * BinaryContainer base, either the rotation attributes or the common behavior data.
 */
package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.im.BinaryContainer;

/**
 * A rotation behavior (0xF12F).
 */
public class BRAnimateRotationBehavior extends BinaryContainer {

	public BRAnimateRotationBehaviorAttributes getAttributes() {
		return getFirstChild(BRAnimateRotationBehaviorAttributes.class);
	}

	public BRCommonBehaviorData getBehaviorData() {
		return getFirstChild(BRCommonBehaviorData.class);
	}
}
