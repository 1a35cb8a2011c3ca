package com.tf.write.filter.docx.handlers;

import org.xml.sax.Attributes;

/**
 * w:activeWritingStyle (settings): the grammar checker's writing style for a language (w:lang,
 * w:vendorID, w:dllVersion, w:nlCheck, w:checkStyle), kept in the document settings (DocPr).
 */
class ActiveWritingStyleAction extends DocxTagAction {
	ActiveWritingStyleAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		handler.docPr.setWritingStyleLang(attr(attributes, "lang"));
		handler.docPr.setWritingStyleVendorId(intAttr(attributes, "vendorID", -1));
		handler.docPr.setWritingStyleDllVersion(intAttr(attributes, "dllVersion", -1));
		if (attr(attributes, "nlCheck") != null) {
			handler.docPr.setWritingStyleNlCheck(WmlValues.onOff(attributes, "nlCheck"));
		}
		handler.docPr.setWritingStyleOptionSet(WmlValues.onOff(attributes, "checkStyle") ? 1 : 0);
	}
}
