package com.tf.write.filter.docx.handlers;

import org.xml.sax.Attributes;

/**
 * w:alwaysMergeEmptyNamespace (settings): XML elements without a namespace are merged on saving;
 * an on/off value kept in the document settings (DocPr).
 */
class AlwaysMergeEmptyNamespaceAction extends DocxTagAction {
	AlwaysMergeEmptyNamespaceAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		handler.docPr.setAlwaysMergeEmptyNamespace(isOn(attributes));
	}
}
