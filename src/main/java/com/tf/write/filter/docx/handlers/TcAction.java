package com.tf.write.filter.docx.handlers;

import com.tf.write.model.CompositeElement;
import com.tf.write.model.DocumentConstants;
import com.tf.write.model.ModelElement;
import com.tf.write.model.properties.TableCellProperties;

import org.xml.sax.Attributes;

/**
 * w:tc: a cell of the open row. While it is open it is the block container (top of cellStack and
 * currentContainer) that paragraphs and nested tables go into; its properties (TcPrAction fills
 * them) go to the pool at its end.
 */
class TcAction extends DocxTagAction {
	TcAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		ModelElement row = (ModelElement) handler.rowStack.peek();
		CompositeElement cell = row.getElementFactory().createComposite(DocumentConstants.TABLE_CELL, row);
		row.addChild((ModelElement) cell);
		handler.cellStack.push(cell);
		handler.cellPropStack.push(new TableCellProperties());
		handler.currentContainer = cell;
	}

	@Override
	public void end(String name) {
		ModelElement cell = (ModelElement) handler.cellStack.pop();
		cell.setPropertiesId(handler.propertiesPool.add((TableCellProperties) handler.cellPropStack.pop()));
		handler.currentContainer = handler.cellStack.isEmpty() ? null : (ModelElement) handler.cellStack.peek();
	}
}
