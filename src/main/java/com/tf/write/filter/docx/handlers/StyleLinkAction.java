package com.tf.write.filter.docx.handlers;

import org.xml.sax.Attributes;

/**
 * w:styleLink: the list definition is the one that the numbering style of this name (w:val) stands
 * for.
 */
class StyleLinkAction extends DocxTagAction {
	StyleLinkAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		if (handler.currentListDef != null) {
			handler.currentListDef.setListStyleLink(val(attributes));
		}
	}
}
