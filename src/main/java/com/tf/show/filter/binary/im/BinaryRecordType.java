/*
 * Maps each record type number of the timing tree to a constructor of the class that reads that
 * record. BinaryRecordReader looks a header's type up with valueOf, makes an empty record with
 * create(), then gives it its header and body. A type not listed here gets a plain container or
 * atom instead.
 */
package com.tf.show.filter.binary.im;

import com.tf.show.filter.binary.record.anim.*;

import java.util.function.Supplier;

/**
 * The record types of the timing tree, each with the class that holds it.
 */
public enum BinaryRecordType {
	/**
	 * Time and behavior records use numbers from 0xF125 to 0xF145.
	 */
	TIME_CONDITION(0xF125, BRTimeCondition::new),
	COMMON_TIME_NODE_DATA(0xF127, BRCommonTimeNodeData::new),
	TIME_CONDITION_ATTRIBUTES(0xF128, BRTimeConditionAttributes::new),
	TIMING_ATTRIBUTES(0xF129, BRTimingAttributes::new),
	COMMON_BEHAVIOR_DATA(0xF12A, BRCommonBehaviorData::new),
	ANIMATE_BEHAVIOR(0xF12B, BRAnimateBehavior::new),
	ANIMATE_COLOR_BEHAVIOR(0xF12C, BRAnimateColorBehavior::new),
	ANIMATE_EFFECT_BEHAVIOR(0xF12D, BRAnimateEffectBehavior::new),
	ANIMATE_MOTION_BEHAVIOR(0xF12E, BRAnimateMotionBehavior::new),
	ANIMATE_ROTATION_BEHAVIOR(0xF12F, BRAnimateRotationBehavior::new),
	ANIMATE_SCALE_BEHAVIOR(0xF130, BRAnimateScaleBehavior::new),
	SET_BEHAVIOR(0xF131, BRSetBehavior::new),
	COMMAND_BEHAVIOR(0xF132, BRCommandBehavior::new),
	COMMON_BEHAVIOR_DATA_ATTRIBUTES(0xF133, BRCommonBehaviorDataAttributes::new),
	ANIMATE_BEHAVIOR_ATTRIBUTES(0xF134, BRAnimateBehaviorAttributes::new),
	ANIMATE_COLOR_BEHAVIOR_ATTRIBUTES(0xF135, BRAnimateColorBehaviorAttributes::new),
	ANIMATE_EFFECT_BEHAVIOR_ATTRIBUTES(0xF136, BRAnimateEffectBehaviorAttributes::new),
	ANIMATE_MOTION_BEHAVIOR_ATTRIBUTES(0xF137, BRAnimateMotionBehaviorAttributes::new),
	ANIMATE_ROTATION_BEHAVIOR_ATTRIBUTES(0xF138, BRAnimateRotationBehaviorAttributes::new),
	ANIMATE_SCALE_BEHAVIOR_ATTRIBUTES(0xF139, BRAnimateScaleBehaviorAttributes::new),
	SET_BEHAVIOR_ATTRIBUTES(0xF13A, BRSetBehaviorAttributes::new),
	COMMAND_BEHAVIOR_ATTRIBUTES(0xF13B, BRCommandBehaviorAttributes::new),
	TIME_TARGET_ELEMENT(0xF13C, BRTimeTargetElement::new),
	ATTRIBUTE_LIST(0xF13D, BRAttributeList::new),
	BEHAVIOR_ATTRIBUTE_NAME_LIST(0xF13E, BRBehaviorAttributeNameList::new),
	TIME_ANIMATE_VALUE_LIST(0xF13F, BRTimeAnimateValueList::new),
	ITERATE_DATA(0xF140, BRIterateData::new),
	SEQUENCE_ATTRIBUTES(0xF141, BRSequenceAttributes::new),
	ANIM_VARIANT(0xF142, BRAnimVariant::new),
	TIME_ANIMATE_VALUE(0xF143, BRTimeAnimateValue::new),
	TIME_NODE(0xF144, BRTimeNode::new),
	SUB_TIME_NODE(0xF145, BRSubTimeNode::new),
	/**
	 * Target, hash code and build records use a lower range, 0x2AFB to 0x2B09.
	 */
	SHAPE_TARGET(0x2AFB, BRShapeTarget::new),
	HASH_CODE(0x2B00, BRHashCodeAtom::new),
	SLIDE_TARGET(0x2B01, BRSlideTarget::new),
	BUILD_LIST(0x2B02, BRBuildList::new),
	BUILD_ATTRIBUTES(0x2B03, BRBuildAttributes::new),
	BUILD_PARAGRAPH(0x2B08, BRBuildParagraph::new),
	BUILD_PARAGRAPH_ATTRIBUTES(0x2B09, BRBuildParagraphAttributes::new);

	private final int value;
	/**
	 * Called once per create(), so each record is a new object.
	 */
	private final Supplier<BinaryRecord> factory;

	BinaryRecordType(int value, Supplier<BinaryRecord> factory) {
		this.value = value;
		this.factory = factory;
	}

	public int getValue() {
		return value;
	}

	/** A new empty record of the type. */
	public BinaryRecord create() {
		return factory.get();
	}

	/** The type with the value, or null. */
	public static BinaryRecordType valueOf(int value) {
		// A linear scan over every constant; the values are distinct, so at most one matches.
		for (BinaryRecordType type : values()) {
			if (type.value == value) {
				return type;
			}
		}
		// null lets the reader fall back to a plain container or atom.
		return null;
	}
}
