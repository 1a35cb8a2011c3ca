package com.tf.write.filter.docx.handlers;

import com.tf.write.model.properties.TableCellProperties;
import com.tf.write.model.properties.TableStyle;

import org.xml.sax.Attributes;

/**
 * w:tcPr: the cell properties that its children set (stateTypes.cell): the open cell's, a
 * tblStylePr's, or those of the table style being read. Those in a change mark (tcPrChange) are
 * old ones and are dropped.
 */
class TcPrAction extends DocxTagAction {
	TcPrAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		boolean own = handler.stateTypes.changeDepth == 0 && handler.currentTableStyleOverride == null
				&& !handler.cellPropStack.isEmpty();
		handler.stateTypes.cell = own ? (TableCellProperties) handler.cellPropStack.peek() : new TableCellProperties();
		handler.stateTypes.enter(name);
	}

	@Override
	public void end(String name) {
		handler.stateTypes.leave();
		TableCellProperties properties = handler.stateTypes.cell;
		handler.stateTypes.cell = null;
		if (handler.stateTypes.changeDepth > 0) {
			return;
		}
		if (handler.currentTableStyleOverride != null) {
			handler.currentTableStyleOverride.setTableCellPropertiesId(handler.propertiesPool.add(properties));
		} else if (handler.cellPropStack.isEmpty() && handler.currentStyle instanceof TableStyle) {
			((TableStyle) handler.currentStyle).setCellPropertiesIndex(handler.propertiesPool.add(properties));
		}
	}
}
