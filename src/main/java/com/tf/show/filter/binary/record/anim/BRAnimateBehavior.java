package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.im.BinaryContainer;

/**
 * An animate behavior (0xF12B); its variants of instance 1, 2 and 3 are by, from and to.
 */
public class BRAnimateBehavior extends BinaryContainer {

	public BRAnimateBehaviorAttributes getAttributes() {
		return getFirstChild(BRAnimateBehaviorAttributes.class);
	}

	public BRCommonBehaviorData getBehaviorData() {
		return getFirstChild(BRCommonBehaviorData.class);
	}

	public BRTimeAnimateValueList getAnimatedValueList() {
		return getFirstChild(BRTimeAnimateValueList.class);
	}
}
