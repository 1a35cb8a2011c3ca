package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.im.BinaryContainer;

/**
 * The names of the attributes a behavior animates (0xF13E).
 */
public class BRBehaviorAttributeNameList extends BinaryContainer {

	public java.util.List<BRAnimVariant> getAttributeNames() {
		return getChildren(BRAnimVariant.class);
	}
}
