package com.tf.write.filter.docx.handlers;

import com.tf.write.constant.TextConstants;
import com.tf.write.model.CompositeElement;
import com.tf.write.model.DocumentConstants;
import com.tf.write.model.ModelElement;
import com.tf.write.model.Run;
import com.tf.write.model.properties.TableCellProperties;
import com.tf.write.model.properties.TableRowProperties;

import org.xml.sax.Attributes;

/**
 * w:tr: a row of the open table. At its end the row's properties go to the pool and the row gets
 * its row-end cell: a cell marked as row end holding one paragraph with the row-end mark, in a run
 * of the handler's row-end properties (outline level 5).
 */
class TrAction extends DocxTagAction {
	TrAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		ModelElement table = (ModelElement) handler.tableStack.peek();
		CompositeElement row = table.getElementFactory().createComposite(DocumentConstants.TABLE_ROW, table);
		table.addChild((ModelElement) row);
		handler.rowStack.push(row);
		handler.tableState.setRow(new TableRowProperties());
	}

	@Override
	public void end(String name) {
		ModelElement row = (ModelElement) handler.rowStack.pop();
		row.setPropertiesId(handler.propertiesPool.add(handler.tableState.getRow()));
		handler.tableState.setRow(null);

		CompositeElement cell = row.getElementFactory().createComposite(DocumentConstants.TABLE_CELL, row);
		TableCellProperties cellProperties = new TableCellProperties();
		cellProperties.setRowEnd(true);
		cell.setPropertiesId(handler.propertiesPool.add(cellProperties));
		row.addChild((ModelElement) cell);
		CompositeElement paragraph = row.getElementFactory().createComposite(DocumentConstants.PARAGRAPH, cell);
		cell.addChild((ModelElement) paragraph);
		Run run = row.getElementFactory().createRun(DocumentConstants.RUN, paragraph);
		run.setPropertiesId(handler.fiveRunId);
		handler.appendRunText(paragraph, run, TextConstants.ROW_END);
	}
}
