package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.im.BinaryContainer;

/**
 * A command behavior (0xF132); its variant of instance 1 is the command.
 */
public class BRCommandBehavior extends BinaryContainer {

	public BRCommandBehaviorAttributes getAttributes() {
		return getFirstChild(BRCommandBehaviorAttributes.class);
	}

	public BRCommonBehaviorData getBehaviorData() {
		return getFirstChild(BRCommonBehaviorData.class);
	}

	public BRAnimVariant getCommand() {
		return getChild(BRAnimVariant.class, 1);
	}
}
