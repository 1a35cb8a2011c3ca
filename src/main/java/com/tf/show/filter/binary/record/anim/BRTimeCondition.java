package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.im.BinaryContainer;

/**
 * A condition of a time node (0xF125); its instance tells which list it is in (1 begin, 2 end, 3 next, 4 previous, 5 end sync).
 */
public class BRTimeCondition extends BinaryContainer {

	public BRTimeConditionAttributes getAttributes() {
		return getFirstChild(BRTimeConditionAttributes.class);
	}

	public BRTimeTargetElement getTargetElement() {
		return getFirstChild(BRTimeTargetElement.class);
	}
}
