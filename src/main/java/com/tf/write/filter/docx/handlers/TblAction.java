package com.tf.write.filter.docx.handlers;

import com.tf.write.model.CompositeElement;
import com.tf.write.model.DocumentConstants;
import com.tf.write.model.ModelElement;
import com.tf.write.model.PropertiesPool;
import com.tf.write.model.properties.TableCellProperties;
import com.tf.write.model.properties.TableProperties;
import com.tf.write.model.properties.TableStyle;
import com.tf.write.model.properties.TablePropertiesLookup;
import com.tf.write.model.struct.BorderLine;
import com.tf.write.model.struct.CellBorderSet;
import com.tf.write.model.struct.GridColumns;
import com.tf.write.model.struct.TableBorderSet;

import java.util.ArrayList;

import org.xml.sax.Attributes;

/**
 * w:tbl: a table in the open block container (currentContainer: a section, a story's root or a
 * cell). Its rows and cells come from TrAction and TcAction. At the end
 * its properties go to the pool, with the grid columns of w:tblGrid or, when it gives none, the
 * column widths that the cells' widths make, and its cells take its inside borders.
 */
public class TblAction extends DocxTagAction {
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
		insideBorders(table, properties, handler.propertiesPool);
		handler.currentContainer = handler.tableState.close();
	}

	/**
	 * The cells take the table's inside borders (insideH between rows, insideV between cells; the
	 * table style's when the table sets none) on the sides where they set none themselves: the
	 * layout draws the line between two cells from the cells' own borders, and the table's outer
	 * edges from the table. The WordML reader hands its tables on here too.
	 */
	public static void insideBorders(ModelElement table, TableProperties properties, PropertiesPool pool) {
		TableBorderSet borders = properties.getBorders();
		TableStyle style = TablePropertiesLookup.getTableStyle(table);
		if (borders == null && style != null && pool.getTableProperties(style.getTablePropertiesId()) != null) {
			borders = pool.getTableProperties(style.getTablePropertiesId()).getBorders();
		}
		if (borders == null) {
			return;
		}
		int rows = table.getChildCount();
		for (int r = 0; r < rows; r++) {
			ModelElement row = table.getChild(r);
			// the last cell of a row is its row-end cell
			int cells = row.getChildCount() - 1;
			for (int c = 0; c < cells; c++) {
				TableCellProperties cell = pool.getTableCellProperties(row.getChild(c).getPropertiesId());
				CellBorderSet own = cell.getBorders();
				if (own == null) {
					own = new CellBorderSet();
					cell.setBorders(own);
				}
				fill(own, 0, r > 0 ? borders.getBorder(4) : null);
				fill(own, 2, r < rows - 1 ? borders.getBorder(4) : null);
				fill(own, 1, c > 0 ? borders.getBorder(5) : null);
				fill(own, 3, c < cells - 1 ? borders.getBorder(5) : null);
			}
		}
	}

	private static void fill(CellBorderSet borders, int side, BorderLine line) {
		if (line != null && borders.getBorder(side) == null) {
			borders.setBorder(side, line);
		}
	}
}
