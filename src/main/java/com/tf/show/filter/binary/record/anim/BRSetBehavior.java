package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.im.BinaryContainer;

/**
 * A set behavior (0xF131); its variant of instance 1 is the value set.
 */
public class BRSetBehavior extends BinaryContainer {

	public BRSetBehaviorAttributes getAttributes() {
		return getFirstChild(BRSetBehaviorAttributes.class);
	}

	public BRCommonBehaviorData getBehaviorData() {
		return getFirstChild(BRCommonBehaviorData.class);
	}

	public BRAnimVariant getTo() {
		return getChild(BRAnimVariant.class, 1);
	}
}
