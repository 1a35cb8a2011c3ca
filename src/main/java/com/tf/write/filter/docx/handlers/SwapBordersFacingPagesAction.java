package com.tf.write.filter.docx.handlers;

import org.xml.sax.Attributes;

/**
 * w:swapBordersFacingPages: a compatibility option of the open w:compat. The Compat keeps its
 * options in schema order under the letters a to z, then A to Y; this is option v.
 */
class SwapBordersFacingPagesAction extends DocxTagAction {
	SwapBordersFacingPagesAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		if (handler.stateTypes.compat != null) {
			handler.stateTypes.compat.v(isOn(attributes));
		}
	}
}
