package com.tf.write.filter.docx.handlers;

import org.xml.sax.Attributes;

/**
 * w:titlePg: the section's first page has its own header and footer.
 */
class TitlePgAction extends DocxTagAction {
	TitlePgAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		if (handler.stateTypes.section != null) {
			handler.stateTypes.section.setTitlePage(isOn(attributes));
		}
	}
}
