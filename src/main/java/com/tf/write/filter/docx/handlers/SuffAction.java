package com.tf.write.filter.docx.handlers;

import com.tf.write.constant.LvlConstants;

import org.xml.sax.Attributes;

/**
 * w:suff: what follows a list level's number (tab, space, nothing); an unknown value sets nothing.
 */
class SuffAction extends DocxTagAction {
	SuffAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		int suffix = WmlValues.indexOf(LvlConstants.SUFFIX_VALUES, val(attributes));
		if (suffix != -1 && handler.currentLvl != null) {
			handler.currentLvl.setSuffix(LvlConstants.SUFFIX_VALUES[suffix]);
		}
	}
}
