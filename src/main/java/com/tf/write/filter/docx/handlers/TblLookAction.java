package com.tf.write.filter.docx.handlers;

import com.tf.write.constant.XmlConstants;

import org.xml.sax.Attributes;

/**
 * w:tblLook: which conditional formats of the table style apply, as its index in the known look
 * values (hexadecimal w:val such as 04A0); an unknown value sets nothing.
 */
class TblLookAction extends DocxTagAction {
	TblLookAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		int look = WmlValues.indexOf(XmlConstants.LOOK_VALUES, val(attributes));
		if (look != -1 && handler.stateTypes.table != null) {
			handler.stateTypes.table.setLook(look);
		}
	}
}
