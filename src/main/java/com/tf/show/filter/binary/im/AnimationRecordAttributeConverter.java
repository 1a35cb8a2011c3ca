/*
 * Static helpers that turn raw fields of the timing tree's records into the timing model's values.
 * Most enumerations are looked up by position through constant(), which gives null for a null or
 * out-of-range index, so the setters here apply a property only when a value comes back. Some
 * codes are shifted down by one first because the record numbers them from 1. The variant helpers
 * unwrap a BRAnimVariant into a Boolean, Integer, Float or String, and the flag-set helpers test
 * bits of a flags field to choose which by, from and to children a colour or scale behavior gets.
 */
package com.tf.show.filter.binary.im;

import com.tf.drawing.MSOColor;
import com.tf.show.doc.anim.AnimPercentage;
import com.tf.show.doc.anim.AnimTime;
import com.tf.show.doc.anim.CTTLAnimVariant;
import com.tf.show.doc.anim.CTTLAnimateColorBehavior;
import com.tf.show.doc.anim.CTTLAnimateEffectBehavior;
import com.tf.show.doc.anim.CTTLAnimateScaleBehavior;
import com.tf.show.doc.anim.CTTLByAnimateColorTransform;
import com.tf.show.doc.anim.CTTLByRgbColorTransform;
import com.tf.show.doc.anim.CTTLCommonTimeNodeData;
import com.tf.show.doc.anim.CTTLPoint;
import com.tf.show.doc.anim.CustomElement;
import com.tf.show.doc.anim.STTLAnimateBehaviorCalcMode;
import com.tf.show.doc.anim.STTLAnimateBehaviorValueType;
import com.tf.show.doc.anim.STTLAnimateColorSpace;
import com.tf.show.doc.anim.STTLAnimateEffectTransition;
import com.tf.show.doc.anim.STTLAnimateMotionBehaviorOrigin;
import com.tf.show.doc.anim.STTLCommandType;
import com.tf.show.doc.anim.STTLNextActionType;
import com.tf.show.doc.anim.STTLTimeNodeFillType;
import com.tf.show.doc.anim.STTLTimeNodeMasterRelation;
import com.tf.show.doc.anim.STTLTimeNodePresetClassType;
import com.tf.show.doc.anim.STTLTimeNodeRestartType;
import com.tf.show.doc.anim.STTLTimeNodeType;
import com.tf.show.doc.anim.STTLTriggerEvent;
import com.tf.show.doc.anim.STTLTriggerRuntimeNode;
import com.tf.show.filter.binary.record.ColorSchemeAtom;
import com.tf.show.filter.binary.record.anim.BRAnimVariant;
import com.tf.show.filter.binary.record.anim.BRAnimateColorBehaviorAttributes;
import com.tf.show.filter.binary.record.anim.BRAnimateScaleBehaviorAttributes;
import com.tf.show.filter.binary.record.anim.BRTimingAttributes;

import java.awt.Color;

/**
 * Turns the values of the timing tree's records into the timing model's values; a value outside
 * its enumeration gives null.
 */
public class AnimationRecordAttributeConverter {

	/**
	 * True when the bit at that position (0 is the lowest) is set; for example flags 0b101 gives
	 * true for bits 0 and 2 and false for bit 1.
	 */
	public static boolean parseBitFlag(int flags, int bit) {
		return (flags & (1 << bit)) != 0;
	}

	/**
	 * The enum constant at that position in declaration order; null for a null index or one below
	 * 0 or at least the constant count, e.g. index 3 in a three-constant enum gives null.
	 */
	private static <T> T constant(T[] values, Integer index) {
		return index != null && index.intValue() >= 0 && index.intValue() < values.length ? values[index.intValue()] : null;
	}

	public static STTLTimeNodeFillType getFillType(Integer value) {
		return constant(STTLTimeNodeFillType.values(), value);
	}

	/** 1 always, 2 when not active, 3 never. */
	public static STTLTimeNodeRestartType getRestartType(Integer value) {
		// The record counts from 1, so 3 becomes index 2, the third constant; 0 becomes -1 and so
		// null.
		return value == null ? null : constant(STTLTimeNodeRestartType.values(), value.intValue() - 1);
	}

	public static STTLNextActionType getNextAction(Integer value) {
		return constant(STTLNextActionType.values(), value);
	}

	/** 1 on begin ... 11 on stop audio; 0 is none. */
	public static STTLTriggerEvent getEventType(Integer value) {
		// Shifted by one the same way, so 0 (none) becomes -1 and yields null.
		return value == null ? null : constant(STTLTriggerEvent.values(), value.intValue() - 1);
	}

	public static STTLTriggerRuntimeNode getRuntimeTriggerNode(Integer value) {
		return constant(STTLTriggerRuntimeNode.values(), value);
	}

	public static STTLCommandType getCommandType(Long value) {
		// The Long is narrowed with intValue before the positional lookup.
		return value == null ? null : constant(STTLCommandType.values(), Integer.valueOf(value.intValue()));
	}

	public static STTLAnimateBehaviorCalcMode getAnimateBehaviorCalculationMode(Integer value) {
		return constant(STTLAnimateBehaviorCalcMode.values(), value);
	}

	public static STTLAnimateBehaviorValueType getAnimateBehaviorValueType(Integer value) {
		return constant(STTLAnimateBehaviorValueType.values(), value);
	}

	/** 2 is relative to the slide; 0 and 1 to the parent. */
	public static STTLAnimateMotionBehaviorOrigin getOrigin(Integer value) {
		if (value == null) {
			return null;
		}
		// Every value other than 2, including out-of-range ones, maps to parent.
		return value.intValue() == 2 ? STTLAnimateMotionBehaviorOrigin.LAYOUT : STTLAnimateMotionBehaviorOrigin.PARENT;
	}

	public static void applyTransition(CTTLAnimateEffectBehavior effect, Integer value) {
		// A missing or out-of-range value leaves the effect's transition as it was.
		STTLAnimateEffectTransition transition = constant(STTLAnimateEffectTransition.values(), value);
		if (transition != null) {
			effect.setTransition(transition);
		}
	}

	/** The colour space of a colour behavior whose flags give one (bit 3): its by colour's model. */
	public static STTLAnimateColorSpace getColorSpace(BRAnimateColorBehaviorAttributes attributes) {
		// The flags field holds an Integer, or null when the atom ended before it.
		Integer flags = (Integer) attributes.flags.value();
		if (flags == null || !parseBitFlag(flags.intValue(), 3)) {
			return null;
		}
		// Model 1 of the by colour is HSL; every other model gives RGB.
		return attributes.by.model == 1 ? STTLAnimateColorSpace.HSL : STTLAnimateColorSpace.RGB;
	}

	/** The value of the variant: a Boolean, Integer, Float or String; null for no variant. */
	public static Object getAnimVariantValue(BRAnimVariant variant) {
		if (variant == null || variant.data == null) {
			return null;
		}
		Object value = variant.data.value();
		// A one-byte variant is a boolean: any non-zero byte is true.
		if (value instanceof Byte) {
			return Boolean.valueOf(((Byte) value).byteValue() != 0);
		}
		return value;
	}

	/**
	 * The value of the variant if it is of the field class; asked for a string, any value is given as
	 * its text, and no value as "".
	 */
	public static Object getAnimVariantValue(Class cls, BRAnimVariant variant) {
		Object value = getAnimVariantValue(variant);
		// Identity test against the string field class; in that case the result is never null,
		// e.g. a Boolean true becomes "true".
		if (cls == BinaryField.String.class) {
			return value == null ? "" : String.valueOf(value);
		}
		// Otherwise the value is given only when the variant's data field is an instance of the
		// class, e.g. asking for BinaryField.Float when the data is an SInt gives null.
		return variant != null && cls.isInstance(variant.data) ? value : null;
	}

	/** The variant as the model's element of the name; null for no variant. */
	public static CTTLAnimVariant parseAnimVariant(BRAnimVariant variant, String name) {
		Object value = getAnimVariantValue(variant);
		if (value == null) {
			return null;
		}
		CTTLAnimVariant element = new CTTLAnimVariant(name);
		// The value's attribute name follows its Java type; anything not Boolean, Integer or Float
		// goes to strVal.
		if (value instanceof Boolean) {
			element.setValue("boolVal", value);
		} else if (value instanceof Integer) {
			element.setValue("intVal", value);
		} else if (value instanceof Float) {
			element.setValue("fltVal", value);
		} else {
			element.setValue("strVal", value);
		}
		return element;
	}

	/** A time modifier: 0 repeat count, 1 repeat duration, 2 speed, 3 accelerate, 4 decelerate, 5 auto-reverse. */
	public static void parseTimingAttribute(BRTimingAttributes modifier, CTTLCommonTimeNodeData node) {
		Integer type = (Integer) modifier.type.value();
		Float value = (Float) modifier.modifierValue.value();
		// A missing type, value or node makes the modifier do nothing.
		if (type == null || value == null || node == null) {
			return;
		}
		switch (type.intValue()) {
		case 0:
			// A negative count is indefinite; otherwise the count is scaled by 1000 and rounded,
			// e.g. 2.5 becomes "2500".
			node.setRepeatCount(value.floatValue() < 0 ? "indefinite" : String.valueOf(Math.round(value.floatValue() * 1000)));
			break;
		case 1:
			// A negative duration is indefinite; otherwise it is rounded to a whole time, e.g.
			// 1500.4 gives 1500.
			node.setAttributeValue("repeatDur", value.floatValue() < 0 ? new AnimTime("indefinite") : new AnimTime(Math.round(value.floatValue())));
			break;
		case 2:
			// Speed, acceleration and deceleration pass the float to AnimPercentage.valueOf as
			// read.
			node.setAttributeValue("spd", AnimPercentage.valueOf(value.floatValue()));
			break;
		case 3:
			node.setAttributeValue("accel", AnimPercentage.valueOf(value.floatValue()));
			break;
		case 4:
			node.setAttributeValue("decel", AnimPercentage.valueOf(value.floatValue()));
			break;
		case 5:
			// Any non-zero value turns auto-reverse on.
			node.setAttributeValue("autoRev", Boolean.valueOf(value.floatValue() != 0));
			break;
		// Other modifier types are ignored.
		default:
		}
	}

	/**
	 * A property of a time node, by the variant's instance: 5 master relation, 9 preset id, 10 preset
	 * subtype, 11 preset class, 13 after effect, 16 time filter, 19 group id, 20 node type.
	 */
	public static void parseCommonTimeNodeAttribute(CTTLCommonTimeNodeData node, BRAnimVariant variant) {
		Object value = getAnimVariantValue(variant);
		if (value == null || node == null) {
			return;
		}
		// Non-numeric values, a Boolean or String, count as 0 in the integer cases.
		int i = value instanceof Number ? ((Number) value).intValue() : 0;
		// variant is non-null here, since getAnimVariantValue returned a value.
		switch (variant.getInstance()) {
		case 5:
			STTLTimeNodeMasterRelation relation = constant(STTLTimeNodeMasterRelation.values(), i);
			if (relation != null) {
				node.setMasterRelation(relation);
			}
			break;
		case 9:
			node.setPresetID(i);
			break;
		case 10:
			node.setPresetSubtype(i);
			break;
		case 11:
			// Preset class and node type are numbered from 1 in the record, hence i - 1; 0 gives
			// null and leaves the node unchanged.
			STTLTimeNodePresetClassType presetClass = constant(STTLTimeNodePresetClassType.values(), i - 1);
			if (presetClass != null) {
				node.setPresetClass(presetClass);
			}
			break;
		case 13:
			// A Boolean true or any non-zero number sets the after-effect flag; false and 0 clear
			// it.
			node.setAfterEffect(Boolean.TRUE.equals(value) || i != 0);
			break;
		case 16:
			// The time filter is kept as the variant's text.
			node.setAttributeValue("tmFilter", String.valueOf(value));
			break;
		case 19:
			node.setGroupID(i);
			break;
		case 20:
			STTLTimeNodeType nodeType = constant(STTLTimeNodeType.values(), i - 1);
			if (nodeType != null) {
				node.setNodeType(nodeType);
			}
			break;
		default:
		}
	}

	/** The by (bit 0), from (bit 1) and to (bit 2) colours of a colour behavior. */
	public static void parseFlagSetValue(BRAnimateColorBehaviorAttributes attributes, CTTLAnimateColorBehavior behavior,
			ColorSchemeAtom scheme) {
		Integer flags = (Integer) attributes.flags.value();
		// Without flags no by, from or to child is added.
		if (flags == null) {
			return;
		}
		if (parseBitFlag(flags.intValue(), 0)) {
			CTTLByAnimateColorTransform by = new CTTLByAnimateColorTransform("by");
			if (attributes.by.model == 1) {
				by.setChildNode("hsl", new CTTLByRgbColorTransform("hsl"));
			} else {
				CTTLByRgbColorTransform rgb = new CTTLByRgbColorTransform("rgb");
				// Each RGB by component is scaled to a fraction of 255 before
				// AnimPercentage.valueOf, e.g. 255 gives 1.0 and 51 gives 0.2.
				rgb.setAttributeValue("r", AnimPercentage.valueOf(attributes.by.values[0] / 255f));
				rgb.setAttributeValue("g", AnimPercentage.valueOf(attributes.by.values[1] / 255f));
				rgb.setAttributeValue("b", AnimPercentage.valueOf(attributes.by.values[2] / 255f));
				by.setChildNode("rgb", rgb);
			}
			// by is added before from and to, in bit order.
			behavior.setChildNode("by", by);
		}
		if (parseBitFlag(flags.intValue(), 1)) {
			behavior.setChildNode("from", toColorElement("from", attributes.from, scheme));
		}
		if (parseBitFlag(flags.intValue(), 2)) {
			behavior.setChildNode("to", toColorElement("to", attributes.to, scheme));
		}
	}

	/** A colour of the behavior: model 0 RGB, 1 HSL (each 0 to 255), 2 an index of the slide's scheme. */
	private static CustomElement toColorElement(String name, BRAnimateColorBehaviorAttributes.Color c, ColorSchemeAtom scheme) {
		Color color;
		// A scheme index is used only with a scheme present and an index from 0 to 7; any other
		// model-2 colour falls to the RGB branch.
		if (c.model == 2 && scheme != null && c.values[0] >= 0 && c.values[0] < 8) {
			// The scheme entry is converted by RecordFactory.toColor, then through MSOColor to a
			// java.awt.Color, with no shape to resolve against.
			color = new MSOColor((int) tfm.show.RecordFactory.toColor(scheme.getColor(c.values[0]))).toColor((com.tf.drawing.Shape) null);
		} else if (c.model == 1) {
			// HSL to HSB: with lightness l and saturation s as fractions, value v = l + s*min(l,
			// 1-l) and HSB saturation is 2*(1 - l/v), or 0 when v is 0; e.g. l = 0.5 and s = 1
			// give v = 1 and saturation 1.
			float l = c.values[2] / 255f;
			float v = l + c.values[1] / 255f * Math.min(l, 1 - l);
			color = Color.getHSBColor(c.values[0] / 255f, v == 0 ? 0 : 2 * (1 - l / v), v);
		} else {
			// Masking with 0xFF keeps each component in 0 to 255.
			color = new Color(c.values[0] & 0xFF, c.values[1] & 0xFF, c.values[2] & 0xFF);
		}
		CustomElement element = new CustomElement(name);
		// The colour is wrapped in MSOColor and stored as the element's custom object.
		element.setCustomObject(new MSOColor(color));
		return element;
	}

	/** The by (bit 0), from (bit 1) and to (bit 2) sizes of a scale behavior, in percent. */
	public static void parseFlagSetValue(BRAnimateScaleBehaviorAttributes attributes, CTTLAnimateScaleBehavior behavior) {
		Integer flags = (Integer) attributes.flags.value();
		if (flags == null) {
			return;
		}
		// The same bit layout as the colour behavior: by, from and to, each an x,y point.
		if (parseBitFlag(flags.intValue(), 0)) {
			behavior.setChildNode("by", point("by", attributes.byX, attributes.byY));
		}
		if (parseBitFlag(flags.intValue(), 1)) {
			behavior.setChildNode("from", point("from", attributes.fromX, attributes.fromY));
		}
		if (parseBitFlag(flags.intValue(), 2)) {
			behavior.setChildNode("to", point("to", attributes.toX, attributes.toY));
		}
	}

	private static CTTLPoint point(String name, BinaryField x, BinaryField y) {
		CTTLPoint point = new CTTLPoint(name);
		// The fields hold percentages as Floats, divided by 100 before AnimPercentage.valueOf,
		// e.g. 150 becomes 1.5.
		point.setAttributeValue("x", AnimPercentage.valueOf(((Float) x.value()).floatValue() / 100f));
		point.setAttributeValue("y", AnimPercentage.valueOf(((Float) y.value()).floatValue() / 100f));
		return point;
	}
}
