package com.tf.write.filter.docx.handlers;

import org.xml.sax.Attributes;

/**
 * w:tcFitText: the cell's text is fitted to its width.
 */
class TcFitTextAction extends DocxTagAction {
	TcFitTextAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		if (handler.stateTypes.cell != null) {
			handler.stateTypes.cell.setFitText(isOn(attributes));
		}
	}
}
