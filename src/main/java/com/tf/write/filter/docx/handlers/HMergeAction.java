package com.tf.write.filter.docx.handlers;

import com.tf.write.model.properties.CellMerge;

import org.xml.sax.Attributes;

/**
 * w:hMerge: the cell starts (restart) or continues a horizontal merge.
 */
class HMergeAction extends DocxTagAction {
	HMergeAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		if (handler.stateTypes.cell != null) {
			handler.stateTypes.cell.setHorizontalMerge("restart".equals(val(attributes)) ? CellMerge.Restart : CellMerge.Continue);
		}
	}
}
