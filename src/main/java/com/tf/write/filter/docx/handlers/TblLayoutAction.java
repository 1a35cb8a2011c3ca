package com.tf.write.filter.docx.handlers;

import com.tf.write.constant.XmlConstants;

import org.xml.sax.Attributes;

/**
 * w:tblLayout: the layout algorithm, as its index in the layout names (autofit, fixed); an unknown
 * name sets nothing.
 */
class TblLayoutAction extends DocxTagAction {
	TblLayoutAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		int layout = WmlValues.indexOf(XmlConstants.LAYOUT_VALUES, attr(attributes, "type"));
		if (layout == -1 && "autofit".equals(attr(attributes, "type"))) {
			layout = 0;
		}
		if (layout != -1 && handler.stateTypes.table != null) {
			handler.stateTypes.table.setLayout(layout);
		}
	}
}
