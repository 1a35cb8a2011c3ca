package com.tf.write.filter.docx.handlers;

import com.tf.write.constant.HeightRuleConstants;
import com.tf.write.model.struct.TrHeight;

import org.xml.sax.Attributes;

/**
 * w:trHeight: the row's height (w:val, twips) and its rule (w:hRule: auto, exact, atLeast); a
 * height of 0 or less keeps the default.
 */
class TrHeightAction extends DocxTagAction {
	TrHeightAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		TrHeight height = new TrHeight();
		String rule = attr(attributes, "hRule");
		int index = WmlValues.indexOf(HeightRuleConstants.VALUES, rule == null ? "atLeast" : rule);
		if (index != -1) {
			height.setRule(index);
		}
		int value = intAttr(attributes, "val", 0);
		if (value > 0) {
			height.setHeight(value);
		}
		if (handler.stateTypes.row != null) {
			handler.stateTypes.row.setHeight(height);
		}
	}
}
