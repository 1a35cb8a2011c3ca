package com.tf.write.filter.docx.handlers;

import com.tf.write.constant.SectionValues;
import com.tf.write.model.properties.SectionProperties;

import org.xml.sax.Attributes;

/**
 * w:lnNumType: line numbering: every how many lines (w:countBy), from which number (w:start), at
 * what distance (w:distance) and when it restarts (w:restart).
 */
class LnNumTypeAction extends DocxTagAction {
	LnNumTypeAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		SectionProperties section = handler.stateTypes.section;
		if (section == null) {
			return;
		}

		if (attr(attributes, "countBy") != null) {
			section.setLineNumberCount(intAttr(attributes, "countBy", 0));
		}
		if (attr(attributes, "start") != null) {
			section.setLineNumberStart(intAttr(attributes, "start", 0));
		}
		if (attr(attributes, "distance") != null) {
			section.setLineNumberDistance(intAttr(attributes, "distance", 0));
		}
		int restart = WmlValues.indexOf(SectionValues.LINE_NUMBER_RESTARTS, attr(attributes, "restart"));
		if (restart != -1) {
			section.setLineNumberHandling(restart);
		}
	}
}
