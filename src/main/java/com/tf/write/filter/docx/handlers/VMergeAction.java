package com.tf.write.filter.docx.handlers;

import com.tf.write.model.properties.CellMerge;

import org.xml.sax.Attributes;

/**
 * w:vMerge: the cell starts (restart) or continues (no value, continue) a vertical merge.
 */
class VMergeAction extends DocxTagAction {
	VMergeAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		if (handler.stateTypes.cell != null) {
			handler.stateTypes.cell.setVerticalMerge("restart".equals(val(attributes)) ? CellMerge.Restart : CellMerge.Continue);
		}
	}
}
