package com.tf.write.filter.docx.handlers;

import org.xml.sax.Attributes;

/**
 * w:lvlRestart: the level after which a list level starts again at its start value.
 */
class LvlRestartAction extends DocxTagAction {
	LvlRestartAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		if (handler.currentLvl != null) {
			handler.currentLvl.setRestart(intAttr(attributes, "val", -1));
		}
	}
}
