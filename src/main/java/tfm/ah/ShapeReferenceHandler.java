package tfm.ah;

import com.tf.spreadsheet.doc.Workbook;

import tfm.chartxml.PartHandler;

/** The workbook that a sheet's drawing part is read for (see DrawingReadContext). */
public class ShapeReferenceHandler extends DrawingReadContext {

	public ShapeReferenceHandler(PartHandler part, Workbook book) {
		super(part, book);
	}
}
