package com.tf.write.filter.docx.handlers;

import org.xml.sax.Attributes;

/**
 * w:cnfStyle: the conditional formats of the table style (w:val, a string of 0 and 1) that apply
 * to the open row or cell; in a paragraph there is no place for them and the tag is only consumed.
 */
class CnfStyleAction extends DocxTagAction {
	CnfStyleAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		String flags = val(attributes);
		if ("tcPr".equals(handler.stateTypes.scope()) && handler.stateTypes.cell != null) {
			handler.stateTypes.cell.setConditionalFlags(flags);
		} else if ("trPr".equals(handler.stateTypes.scope()) && handler.stateTypes.row != null) {
			handler.stateTypes.row.setConditionalFlags(flags);
		}
	}
}
