package com.tf.write.filter.docx.handlers;

import com.tf.write.model.properties.SectionProperties;

import org.xml.sax.Attributes;

/**
 * w:paperSrc: the printer trays, stored as the WordML reader stores them (w:first as the first
 * page's, w:other as the paper source).
 */
class PaperSrcAction extends DocxTagAction {
	PaperSrcAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		SectionProperties section = handler.stateTypes.section;
		if (section == null) {
			return;
		}

		if (attr(attributes, "first") != null) {
			section.setFirstPagePaperSource(intAttr(attributes, "first", 0));
		}
		if (attr(attributes, "other") != null) {
			section.setPaperSource(intAttr(attributes, "other", 0));
		}
	}
}
