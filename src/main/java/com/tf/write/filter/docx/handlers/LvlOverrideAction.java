package com.tf.write.filter.docx.handlers;

import com.tf.write.model.properties.LvlOverride;

import org.xml.sax.Attributes;

/**
 * w:lvlOverride: the list being read overrides one level (w:ilvl): its start value (startOverride)
 * or the whole level (lvl).
 */
class LvlOverrideAction extends DocxTagAction {
	LvlOverrideAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		LvlOverride override = new LvlOverride();
		override.setLevelIndex((short) intAttr(attributes, "ilvl", 0));
		handler.currentLvlOverride = override;
	}

	@Override
	public void end(String name) {
		if (handler.currentList != null) {
			handler.currentList.setLevelOverride((short) handler.currentLvlOverride.getLevelIndex(), handler.currentLvlOverride);
		}
		handler.currentLvlOverride = null;
	}
}
