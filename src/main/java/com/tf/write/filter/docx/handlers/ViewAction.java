package com.tf.write.filter.docx.handlers;

import com.tf.write.constant.DocPrConstants;

import org.xml.sax.Attributes;

/**
 * w:view (settings): the view the document opens in (none, print, outline, masterPages, normal,
 * web), as its index, print when unknown, kept in the document settings (DocPr).
 */
class ViewAction extends DocxTagAction {
	ViewAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		int view = WmlValues.indexOf(DocPrConstants.VIEWS, val(attributes));
		handler.docPr.setView(view != -1 ? view : 1);
	}
}
