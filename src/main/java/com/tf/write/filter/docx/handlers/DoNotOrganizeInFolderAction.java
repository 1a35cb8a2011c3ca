package com.tf.write.filter.docx.handlers;

import org.xml.sax.Attributes;

/**
 * w:doNotOrganizeInFolder (settings): the web page's files are not put in a folder; an on/off
 * value kept in the document settings (DocPr).
 */
class DoNotOrganizeInFolderAction extends DocxTagAction {
	DoNotOrganizeInFolderAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		handler.docPr.setDoNotOrganizeInFolder(isOn(attributes));
	}
}
