package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.im.BinaryContainer;

/**
 * The common data of a behavior (0xF12A): attributes, the names of the animated attributes, a property list and the target.
 */
public class BRCommonBehaviorData extends BinaryContainer {

	public BRCommonBehaviorDataAttributes getAttributes() {
		return getFirstChild(BRCommonBehaviorDataAttributes.class);
	}

	public BRBehaviorAttributeNameList getAttributeNameList() {
		return getFirstChild(BRBehaviorAttributeNameList.class);
	}

	public BRAttributeList getAttributeList() {
		return getFirstChild(BRAttributeList.class);
	}

	public BRTimeTargetElement getTargetElement() {
		return getFirstChild(BRTimeTargetElement.class);
	}
}
