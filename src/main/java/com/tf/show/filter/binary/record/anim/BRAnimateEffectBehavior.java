package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.im.BinaryContainer;

/**
 * An effect behavior (0xF12D); its variants of instance 1, 2 and 3 are the filter, the progress and the runtime context.
 */
public class BRAnimateEffectBehavior extends BinaryContainer {

	public BRAnimateEffectBehaviorAttributes getAttributes() {
		return getFirstChild(BRAnimateEffectBehaviorAttributes.class);
	}

	public BRCommonBehaviorData getBehaviorData() {
		return getFirstChild(BRCommonBehaviorData.class);
	}

	public BRAnimVariant getProgress() {
		return getChild(BRAnimVariant.class, 2);
	}
}
