/*
 * Builds a slide's timing tree from the animation info atoms attached to its shapes.
 * getSlideTiming collects the shapes that carry such an atom, sorts them by the atom's order, and
 * for each one nests a step, an effect and a set behavior that makes the shape visible, all under
 * a main sequence inside a timing root. node() numbers every time node from the shared nextId
 * counter, so ids rise in the order the nodes are built. A second call on the same reader
 * continues from the last id instead of starting at 1.
 */
package com.tf.show.filter.binary.im;

import com.tf.drawing.Shape;
import com.tf.show.doc.SlideBase;
import com.tf.show.doc.SlideTiming;
import com.tf.show.doc.anim.AnimTime;
import com.tf.show.doc.anim.CTSlideTiming;
import com.tf.show.doc.anim.CTTLAnimVariant;
import com.tf.show.doc.anim.CTTLBehaviorAttributeNameList;
import com.tf.show.doc.anim.CTTLCommonBehaviorData;
import com.tf.show.doc.anim.CTTLCommonTimeNodeData;
import com.tf.show.doc.anim.CTTLSetBehavior;
import com.tf.show.doc.anim.CTTLShapeTargetElement;
import com.tf.show.doc.anim.CTTLTimeCondition;
import com.tf.show.doc.anim.CTTLTimeConditionList;
import com.tf.show.doc.anim.CTTLTimeNodeParallel;
import com.tf.show.doc.anim.CTTLTimeNodeSequence;
import com.tf.show.doc.anim.CTTLTimeTargetElement;
import com.tf.show.doc.anim.CTTimeNodeList;
import com.tf.show.doc.anim.STTLNextActionType;
import com.tf.show.doc.anim.STTLTimeNodeFillType;
import com.tf.show.doc.anim.STTLTimeNodePresetClassType;
import com.tf.show.doc.anim.STTLTimeNodeRestartType;
import com.tf.show.doc.anim.STTLTimeNodeType;
import com.tf.show.doc.anim.StringElement;
import com.tf.show.doc.binaryrecord.AnimationInfoAtom;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The timing of a slide whose shapes carry PowerPoint 97 animation info: in their build order,
 * each animated shape appears, on a click or by itself after its delay, as the main sequence of
 * the slide's timing tree.
 */
public class AnimationInfoAtomReader {

	private final SlideBase slide;
	/**
	 * Id of the next time node. node() hands it out and increments it, so the root gets 1, the
	 * main sequence gets 2, and each shape then takes three ids: step, effect, set.
	 */
	private int nextId = 1;

	public AnimationInfoAtomReader(SlideBase slide) {
		this.slide = slide;
	}

	public SlideTiming getSlideTiming() {
		// Shapes in slide order whose ANIMATION_INFO property is an AnimationInfoAtom; a shape
		// without one, or with another kind of value, is left out.
		final List<Shape> shapes = new ArrayList<Shape>();
		for (int i = 0; i < slide.size(); i++) {
			Object info = slide.get(i).getAdditionalProperty(Shape.ANIMATION_INFO);
			if (info instanceof AnimationInfoAtom) {
				shapes.add(slide.get(i));
			}
		}
		SlideTiming timing = new SlideTiming(slide);
		// With no animated shape, the timing is returned with no tree set on it.
		if (shapes.isEmpty()) {
			return timing;
		}
		// Ascending build order; Collections.sort is stable, so shapes with equal order keep their
		// slide order.
		Collections.sort(shapes, (a, b) -> info(a).order - info(b).order);

		// The root has no parent here; it is hung under a par element at the end, after all steps
		// are built.
		CTTLCommonTimeNodeData root = node(null, STTLTimeNodeType.TIMING_ROOT);
		root.setDuration(new AnimTime("indefinite"));
		root.setRestart(STTLTimeNodeRestartType.NEVER);
		CTTLTimeNodeSequence sequence = new CTTLTimeNodeSequence("seq");
		sequence.setConcurrent(true);
		sequence.setNextAction(STTLNextActionType.SEEK);
		// node() appends the main-sequence node into the seq element, which becomes the root's
		// only child.
		CTTLCommonTimeNodeData main = node(sequence, STTLTimeNodeType.MAIN_SEQUENCE);
		main.setDuration(new AnimTime("indefinite"));
		CTTimeNodeList rootChildren = new CTTimeNodeList("childTnLst");
		rootChildren.appendChildNode(sequence);
		root.setChildTimeNodeList(rootChildren);

		// Each shape adds one par step to the main sequence's child list, in sorted order.
		CTTimeNodeList steps = new CTTimeNodeList("childTnLst");
		main.setChildTimeNodeList(steps);
		for (Shape shape : shapes) {
			AnimationInfoAtom info = info(shape);
			CTTLTimeNodeParallel step = new CTTLTimeNodeParallel("par");
			CTTLCommonTimeNodeData stepNode = node(step, null);
			stepNode.setFill(STTLTimeNodeFillType.HOLD);
			// An automatic shape starts its step after its own delay; any other gets an indefinite
			// delay, paired below with the click-effect node type.
			stepNode.setStartConditionList(delay(info.isAutomatic() ? new AnimTime(info.delay) : new AnimTime("indefinite")));
			steps.appendChildNode(step);

			CTTLTimeNodeParallel effect = new CTTLTimeNodeParallel("par");
			// The same test picks the node type: after-effect when automatic, click-effect
			// otherwise; the node is preset id 1 in the entrance class.
			CTTLCommonTimeNodeData effectNode = node(effect, info.isAutomatic() ? STTLTimeNodeType.AFTER_EFFECT : STTLTimeNodeType.CLICK_EFFECT);
			effectNode.setPresetID(1);
			effectNode.setPresetClass(STTLTimeNodePresetClassType.ENTRANCE);
			effectNode.setFill(STTLTimeNodeFillType.HOLD);
			effectNode.setStartConditionList(delay(new AnimTime(0)));
			CTTimeNodeList stepChildren = new CTTimeNodeList("childTnLst");
			stepChildren.appendChildNode(effect);
			stepNode.setChildTimeNodeList(stepChildren);

			// The effect's only child is a set behavior of duration 1, held afterwards, that sets
			// the target shape's style.visibility to the string visible.
			CTTLSetBehavior set = new CTTLSetBehavior("set");
			CTTLCommonBehaviorData behavior = new CTTLCommonBehaviorData("cBhvr");
			CTTLCommonTimeNodeData setNode = node(behavior, null);
			setNode.setDuration(new AnimTime(1));
			setNode.setFill(STTLTimeNodeFillType.HOLD);
			setNode.setStartConditionList(delay(new AnimTime(0)));
			CTTLTimeTargetElement target = new CTTLTimeTargetElement("tgtEl");
			CTTLShapeTargetElement shapeTarget = new CTTLShapeTargetElement("spTgt");
			// The target is the shape by its shape id, boxed as a Long.
			shapeTarget.setShapeID(Long.valueOf(shape.getShapeID()));
			target.setShapeTarget(shapeTarget);
			behavior.setTargetElement(target);
			CTTLBehaviorAttributeNameList names = new CTTLBehaviorAttributeNameList("attrNameLst");
			StringElement name = new StringElement("attrName");
			name.setTextContent("style.visibility");
			names.add(name);
			behavior.setAttributeNameList(names);
			set.setBehaviorData(behavior);
			CTTLAnimVariant to = new CTTLAnimVariant("to");
			to.setValue("strVal", "visible");
			set.setTo(to);
			CTTimeNodeList effectChildren = new CTTimeNodeList("childTnLst");
			effectChildren.appendChildNode(set);
			effectNode.setChildTimeNodeList(effectChildren);
		}

		// Wraps the root in par, tnLst and timing elements, the nesting that SlideTiming receives.
		CTTLTimeNodeParallel rootPar = new CTTLTimeNodeParallel("par");
		rootPar.appendChildNode(root);
		CTTimeNodeList list = new CTTimeNodeList("tnLst");
		list.appendChildNode(rootPar);
		CTSlideTiming slideTiming = new CTSlideTiming("timing");
		slideTiming.appendChildNode(list);
		timing.setTiming(slideTiming);
		return timing;
	}

	/**
	 * Only called for shapes kept by the filter above, whose property is an AnimationInfoAtom.
	 */
	private static AnimationInfoAtom info(Shape shape) {
		return (AnimationInfoAtom) shape.getAdditionalProperty(Shape.ANIMATION_INFO);
	}

	/** A new time node with the next id, in the parent when one is given. */
	private CTTLCommonTimeNodeData node(com.tf.show.doc.anim.DocElement parent, STTLTimeNodeType type) {
		CTTLCommonTimeNodeData node = new CTTLCommonTimeNodeData("cTn");
		// Post-increment: this node takes the current id and the next node gets one more.
		node.setID(nextId++);
		// A null type leaves the node type unset, as for the steps and set behaviors.
		if (type != null) {
			node.setNodeType(type);
		}
		if (parent != null) {
			parent.appendChildNode(node);
		}
		return node;
	}

	/**
	 * A start-condition list with one condition whose trigger delay is the given time.
	 */
	private static CTTLTimeConditionList delay(AnimTime delay) {
		CTTLTimeConditionList list = new CTTLTimeConditionList("stCondLst");
		CTTLTimeCondition condition = new CTTLTimeCondition("cond");
		condition.setTriggerDelay(delay);
		list.appendChildNode(condition);
		return list;
	}
}
