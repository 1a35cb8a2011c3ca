package tfm.shapes;

import com.tf.spreadsheet.doc.Workbook;

import tfm.ah.DrawingReadContext;
import tfm.chartxml.PartHandler;

/** The workbook that a chart part's shapes are read for (see DrawingReadContext). */
public class ShapeFactory extends DrawingReadContext {

	public ShapeFactory(PartHandler part, Workbook book) {
		super(part, book);
	}
}
