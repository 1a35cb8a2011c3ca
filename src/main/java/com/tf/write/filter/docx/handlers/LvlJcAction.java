package com.tf.write.filter.docx.handlers;

import com.tf.write.constant.WordConstantsA;

import org.xml.sax.Attributes;

/**
 * w:lvlJc: the alignment of a list level's number (left, center, right; start and end as left and
 * right).
 */
class LvlJcAction extends DocxTagAction {
	LvlJcAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		String value = val(attributes);
		int alignment = WmlValues.indexOf(WordConstantsA.ALIGNMENT_VALUES, "start".equals(value) ? "left" : "end".equals(value) ? "right" : value);
		if (alignment != -1 && handler.currentLvl != null) {
			handler.currentLvl.setAlignment(alignment);
		}
	}
}
