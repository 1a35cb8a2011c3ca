package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.im.BinaryContainer;

/**
 * A list of properties (0xF13D), each a variant whose instance names the property.
 */
public class BRAttributeList extends BinaryContainer {

	public java.util.List<BRAnimVariant> getAttributes() {
		return getChildren(BRAnimVariant.class);
	}
}
