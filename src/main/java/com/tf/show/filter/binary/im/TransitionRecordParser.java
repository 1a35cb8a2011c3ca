package com.tf.show.filter.binary.im;

import com.tf.show.doc.SlideTransition;
import com.tf.show.doc.anim.DocElement;
import com.tf.show.doc.binaryrecord.TransitionRecord;

/**
 * A slide's transition, from its slide show info atom, in the form the XML format writes it: the
 * transition element with its speed and advance, whose child is the effect with its direction.
 */
public class TransitionRecordParser {

	/** The effects by the atom's effect type (0 cut ... 27 circle); null where none is named. */
	private static final String[] EFFECTS = { "cut", "random", "blinds", "checker", "cover", "dissolve", "fade",
			"pull", "randomBar", "strips", "wipe", "zoom", null, "split", null, null, null, "diamond", "plus",
			"wedge", "push", "comb", "newsflash", "fade", null, null, "wheel", "circle" };

	private static final String[] SPEEDS = { "slow", "med", "fast" };

	public static SlideTransition parse(TransitionRecord record) {
		DocElement transition = new DocElement("transition");
		if (record.speed >= 0 && record.speed < SPEEDS.length) {
			transition.setAttributeValue("spd", SPEEDS[record.speed]);
		}
		if (record.isAutoAdvance()) {
			transition.setAttributeValue("advTm", String.valueOf(record.slideTime));
		}
		if (!record.isManualAdvance() && record.isAutoAdvance()) {
			transition.setAttributeValue("advClick", "0");
		}
		String name = record.effectType >= 0 && record.effectType < EFFECTS.length ? EFFECTS[record.effectType] : null;
		if (name != null) {
			DocElement effect = new DocElement(name);
			String dir = direction(name, record.effectDirection);
			if (dir != null) {
				effect.setAttributeValue("dir", dir);
			}
			if (record.effectType == 6 && record.effectDirection == 1) {
				effect.setAttributeValue("thruBlk", "1");
			}
			transition.appendChildNode(effect);
		}
		return new SlideTransition(transition);
	}

	/** The direction attribute of the effect: sides left, up, right, down; or horizontal, vertical. */
	private static String direction(String effect, int dir) {
		if (effect.equals("wipe") || effect.equals("cover") || effect.equals("pull") || effect.equals("push")) {
			return dir >= 0 && dir < 4 ? new String[] { "l", "u", "r", "d" }[dir] : null;
		}
		if (effect.equals("blinds") || effect.equals("checker") || effect.equals("comb") || effect.equals("randomBar")) {
			return dir == 0 ? "horz" : "vert";
		}
		return null;
	}
}
