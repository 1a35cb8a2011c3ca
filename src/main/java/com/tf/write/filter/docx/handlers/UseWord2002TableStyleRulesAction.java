package com.tf.write.filter.docx.handlers;

import org.xml.sax.Attributes;

/**
 * w:useWord2002TableStyleRules: a compatibility option of the open w:compat. The Compat keeps its
 * options in schema order under the letters a to z, then A to Y; this is option Q.
 */
class UseWord2002TableStyleRulesAction extends DocxTagAction {
	UseWord2002TableStyleRulesAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		if (handler.stateTypes.compat != null) {
			handler.stateTypes.compat.Q(isOn(attributes));
		}
	}
}
