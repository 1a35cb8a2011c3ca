package com.tf.write.filter.docx.handlers;

import com.tf.write.model.properties.TableProperties;
import com.tf.write.model.properties.TableStyle;

import org.xml.sax.Attributes;

/**
 * w:tblPr: the table properties that its children set (stateTypes.table): in a tblStylePr the
 * override's, in an open table the table's own (pooled when the table ends), else those of the
 * table style being read. Those in a change mark (tblPrChange) are old ones and are dropped.
 */
class TblPrAction extends DocxTagAction {
	TblPrAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		boolean own = handler.stateTypes.changeDepth == 0 && handler.currentTableStyleOverride == null
				&& handler.tableState.isOpen() && !"tblPrEx".equals(handler.stateTypes.scope());
		handler.stateTypes.table = own ? handler.tableState.getProperties() : new TableProperties();
		handler.stateTypes.enter(name);
	}

	@Override
	public void end(String name) {
		handler.stateTypes.leave();
		TableProperties properties = handler.stateTypes.table;
		handler.stateTypes.table = null;
		if (handler.stateTypes.changeDepth > 0) {
			return;
		}
		if (handler.currentTableStyleOverride != null) {
			handler.currentTableStyleOverride.setTablePropertiesId(handler.propertiesPool.add(properties));
		} else if (!handler.tableState.isOpen() && handler.currentStyle instanceof TableStyle) {
			((TableStyle) handler.currentStyle).setTablePropertiesIndex(handler.propertiesPool.add(properties));
		}
	}
}
