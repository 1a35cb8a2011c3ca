package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.im.BinaryContainer;

/**
 * A time node of the slide's timing tree (0xF144), with its data, conditions, behaviors and child nodes.
 */
public class BRTimeNode extends BinaryContainer {

	public BRCommonTimeNodeData getNodeData() {
		return getFirstChild(BRCommonTimeNodeData.class);
	}

	public BRAttributeList getAttributes() {
		return getFirstChild(BRAttributeList.class);
	}

	public BRSequenceAttributes getSequenceAttributes() {
		return getFirstChild(BRSequenceAttributes.class);
	}

	public java.util.List<BRTimingAttributes> getTimingAttributes() {
		return getChildren(BRTimingAttributes.class);
	}

	public java.util.List<BRTimeNode> getChildNodes() {
		return getChildren(BRTimeNode.class);
	}

	public java.util.List<BRTimeCondition> getConditions() {
		return getChildren(BRTimeCondition.class);
	}
}
