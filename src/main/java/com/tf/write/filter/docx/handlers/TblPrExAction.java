package com.tf.write.filter.docx.handlers;

import com.tf.write.model.properties.TableProperties;

import org.xml.sax.Attributes;

/**
 * w:tblPrEx: table properties that one row overrides. The model keeps no such set on a row, as
 * the WordML reader has none: its children are read into a set of their own, which is dropped,
 * so that they don't change the table's properties.
 */
class TblPrExAction extends DocxTagAction {
	private TableProperties outer;

	TblPrExAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		outer = handler.stateTypes.table;
		handler.stateTypes.table = new TableProperties();
		handler.stateTypes.enter("tblPrEx");
	}

	@Override
	public void end(String name) {
		handler.stateTypes.leave();
		handler.stateTypes.table = outer;
	}
}
