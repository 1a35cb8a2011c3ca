package com.tf.write.filter.docx.handlers;

import com.tf.write.model.CompositeElement;
import com.tf.write.model.DocumentConstants;
import com.tf.write.model.ModelElement;
import com.tf.write.model.properties.TableProperties;
import com.tf.write.model.struct.GridColumns;

import java.util.ArrayList;

import org.xml.sax.Attributes;

/**
 * w:tbl: a table in the open block container (currentContainer: a section, a story's root or a
 * cell). Its rows and cells come from TrAction and TcAction. At the end
 * its properties go to the pool, with the grid columns of w:tblGrid or, when it gives none, the
 * column widths that the cells' widths make.
 */
class TblAction extends DocxTagAction {
	TblAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		ModelElement parent = handler.currentContainer;
		CompositeElement table = parent.getElementFactory().createComposite(DocumentConstants.TABLE, parent);
		parent.addChild((ModelElement) table);
		handler.tableStack.push(table);
		handler.tableState.open(handler.currentContainer);
		handler.tableCount++;
	}

	@Override
	public void end(String name) {
		ModelElement table = (ModelElement) handler.tableStack.pop();
		TableProperties properties = handler.tableState.getProperties();
		ArrayList grid = handler.tableState.getGrid();
		int[] widths;
		if (!grid.isEmpty()) {
			widths = new int[grid.size()];
			for (int i = 0; i < widths.length; i++) {
				widths[i] = (Integer) grid.get(i);
			}
		} else {
			// the cell boundaries of all rows give the columns
			ArrayList stops = handler.computeTabStops(table);
			widths = new int[stops.size()];
			for (int i = 0, last = 0; i < widths.length; i++) {
				int stop = (Integer) stops.get(i);
				widths[i] = stop - last;
				last = stop;
			}
		}
		if (widths.length > 0) {
			properties.setGrid(new GridColumns(widths));
		}
		table.setPropertiesId(handler.propertiesPool.add(properties));
		handler.currentContainer = handler.tableState.close();
	}
}
