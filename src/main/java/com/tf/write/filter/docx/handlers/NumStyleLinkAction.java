package com.tf.write.filter.docx.handlers;

import org.xml.sax.Attributes;

/**
 * w:numStyleLink: the list definition takes its levels from the numbering style of this name
 * (w:val); the handler's listStyleMap keeps the pair for applyDefaultListLevels, which fills the
 * levels once the styles are known.
 */
class NumStyleLinkAction extends DocxTagAction {
	NumStyleLinkAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		if (handler.currentListDef != null) {
			String style = val(attributes);
			handler.currentListDef.setNumStyleLink(style);
			handler.listStyleMap.put(handler.currentListDef, style);
		}
	}
}
