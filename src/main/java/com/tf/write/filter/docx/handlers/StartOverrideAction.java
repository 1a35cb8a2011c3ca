package com.tf.write.filter.docx.handlers;

import org.xml.sax.Attributes;

/**
 * w:startOverride: the number that an overridden list level starts at.
 */
class StartOverrideAction extends DocxTagAction {
	StartOverrideAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		if (handler.currentLvlOverride != null) {
			handler.currentLvlOverride.setStartOverride(intAttr(attributes, "val", 1));
		}
	}
}
