package com.tf.write.filter.docx.handlers;

import org.xml.sax.Attributes;

/**
 * w:multiLevelType: the kind of the list definition (singleLevel, multilevel, hybridMultilevel),
 * kept as the definition's type as the WordML reader keeps w:plt.
 */
class MultiLevelTypeAction extends DocxTagAction {
	MultiLevelTypeAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		if (handler.currentListDef != null) {
			handler.currentListDef.setPlt(val(attributes));
		}
	}
}
