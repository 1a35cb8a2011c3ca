package com.tf.cvcalc.doc;

import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.ShapeContainer;
import com.tf.spreadsheet.doc.Sheet;

/**
 * A chart embedded in a sheet: the chart document, the sheet that holds it, the shape that shows
 * it and the drawing of the chart's own shapes.
 */
public class CVCalcChartDoc extends ChartDoc implements IHostObj {

	/** The sheet that holds the chart. */
	public Sheet sheet;

	/** The id of the shape that shows the chart. */
	public long shapeId;

	/** The drawing of the chart's own shapes (text boxes, pictures). */
	public ShapeContainer shapeContainer;

	/** The hosted chart model the shape shows. */
	public IHostObj chartModel;

	public CVCalcChartDoc(Sheet sheet) {
		this.sheet = sheet;
		this.chartModel = this;
	}

	public ShapeContainer getShapeContainer() {
		return shapeContainer;
	}

	public void setShapeContainer(ShapeContainer container) {
		shapeContainer = container;
	}

	public ChartDoc getChartDoc() {
		return this;
	}

	@Override
	public Object clone() {
		CVCalcChartDoc copy = new CVCalcChartDoc(sheet);
		copy.shapeId = shapeId;
		copy.shapeContainer = shapeContainer;
		return copy;
	}
}
