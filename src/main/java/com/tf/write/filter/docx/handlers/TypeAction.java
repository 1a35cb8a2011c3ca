package com.tf.write.filter.docx.handlers;

import com.tf.write.constant.SectionValues;

import org.xml.sax.Attributes;

/**
 * w:type: how the section starts (continuous, nextColumn, nextPage, evenPage, oddPage); an unknown
 * value keeps the default.
 */
class TypeAction extends DocxTagAction {
	TypeAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		int type = WmlValues.indexOf(SectionValues.SECTION_TYPES, val(attributes));
		if (type != -1 && handler.stateTypes.section != null) {
			handler.stateTypes.section.setSectionBreakType(type);
		}
	}
}
