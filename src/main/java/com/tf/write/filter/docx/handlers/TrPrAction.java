package com.tf.write.filter.docx.handlers;

import com.tf.write.model.properties.TableRowProperties;
import com.tf.write.model.properties.TableStyle;

import org.xml.sax.Attributes;

/**
 * w:trPr: the row properties that its children set (stateTypes.row): the open row's, a
 * tblStylePr's, or those of the table style being read. Those in a change mark (trPrChange) are
 * old ones and are dropped.
 */
class TrPrAction extends DocxTagAction {
	TrPrAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		boolean own = handler.stateTypes.changeDepth == 0 && handler.currentTableStyleOverride == null
				&& handler.tableState.isOpen() && handler.tableState.getRow() != null;
		handler.stateTypes.row = own ? handler.tableState.getRow() : new TableRowProperties();
		handler.stateTypes.enter(name);
	}

	@Override
	public void end(String name) {
		handler.stateTypes.leave();
		TableRowProperties properties = handler.stateTypes.row;
		handler.stateTypes.row = null;
		if (handler.stateTypes.changeDepth > 0) {
			return;
		}
		if (handler.currentTableStyleOverride != null) {
			handler.currentTableStyleOverride.setTableRowPropertiesId(handler.propertiesPool.add(properties));
		} else if (!handler.tableState.isOpen() && handler.currentStyle instanceof TableStyle) {
			((TableStyle) handler.currentStyle).setRowPropertiesIndex(handler.propertiesPool.add(properties));
		}
	}
}
