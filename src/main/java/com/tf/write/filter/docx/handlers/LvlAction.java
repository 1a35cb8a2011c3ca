package com.tf.write.filter.docx.handlers;

import com.tf.write.model.properties.Lvl;
import com.tf.write.model.properties.RunProperties;

import org.xml.sax.Attributes;

/**
 * w:lvl: one level (w:ilvl) of the list definition being read, or the level that a w:lvlOverride
 * replaces. Its children fill currentLvl: start, numFmt, lvlText, lvlJc, lvlRestart, suff, and the
 * level's paragraph and run properties.
 */
class LvlAction extends DocxTagAction {
	LvlAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		Lvl lvl = new Lvl();
		lvl.setLevelIndex(intAttr(attributes, "ilvl", 0));
		// the default run properties, which the level's w:rPr replaces: its label is drawn with them
		lvl.setRunPropertiesId(handler.propertiesPool.add(new RunProperties()));
		String template = attr(attributes, "tplc");
		if (template != null) {
			lvl.setTplc(template);
		}
		handler.currentLvl = lvl;
	}

	@Override
	public void end(String name) {
		if (handler.currentLvlOverride != null) {
			handler.currentLvlOverride.setLevel(handler.currentLvl);
		} else if (handler.currentListDef != null) {
			handler.currentListDef.addLevel(handler.currentLvl);
		}
		handler.currentLvl = null;
	}
}
