package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.im.BinaryContainer;

/**
 * A motion behavior (0xF12E); its variant of instance 1 is the path.
 */
public class BRAnimateMotionBehavior extends BinaryContainer {

	public BRAnimateMotionBehaviorAttributes getAttributes() {
		return getFirstChild(BRAnimateMotionBehaviorAttributes.class);
	}

	public BRCommonBehaviorData getBehaviorData() {
		return getFirstChild(BRCommonBehaviorData.class);
	}

	public BRAnimVariant getPath() {
		return getChild(BRAnimVariant.class, 1);
	}
}
