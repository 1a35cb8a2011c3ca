package com.tf.write.filter.docx.handlers;

import org.xml.sax.Attributes;

/**
 * w:tmpl: the template code of the list definition.
 */
class TmplAction extends DocxTagAction {
	TmplAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		if (handler.currentListDef != null) {
			handler.currentListDef.setTmpl(val(attributes));
		}
	}
}
