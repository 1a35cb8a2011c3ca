package com.tf.spreadsheet.doc;

import com.tf.cvcalc.doc.CVShapeBounds;
import com.tf.drawing.Shape;
import com.tf.drawing.ShapeList;

import java.util.ArrayList;
import java.util.List;

/**
 * The shapes of a sheet that lie in a block of cells, in drawing order, for one kind of drawing
 * (drawType).
 */
public class ShapeListDrawView {

	private final Sheet sheet;
	private final byte drawType;
	private final int firstRow;
	private final int firstCol;
	private final int lastRow;
	private final int lastCol;

	public ShapeListDrawView(Sheet sheet, byte drawType, int firstRow, short firstCol, int lastRow, short lastCol) {
		this.sheet = sheet;
		this.drawType = drawType;
		this.firstRow = firstRow;
		this.firstCol = firstCol;
		this.lastRow = lastRow;
		this.lastCol = lastCol;
	}

	public byte getDrawType() {
		return drawType;
	}

	/** The shapes whose cell bounds meet the block (shapes without cell bounds are all kept). */
	public List<Shape> getShapes() {
		List<Shape> found = new ArrayList<Shape>();
		ShapeList list = sheet.getShapeList();
		for (int i = 0; list != null && i < list.size(); i++) {
			Shape shape = list.get(i);
			if (shape.getBounds() instanceof CVShapeBounds) {
				com.tf.cvcalc.doc.CVCellBounds b = ((CVShapeBounds) shape.getBounds()).getCellBounds();
				if (b.getRow2() < firstRow || b.getRow1() > lastRow || b.getCol2() < firstCol || b.getCol1() > lastCol) {
					continue;
				}
			}
			found.add(shape);
		}
		return found;
	}
}
