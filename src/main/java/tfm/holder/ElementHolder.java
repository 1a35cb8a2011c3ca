package tfm.holder;

import com.tf.spreadsheet.doc.Workbook;

import tfm.ah.DrawingReadContext;
import tfm.chartxml.PartHandler;

/** The workbook that a chart part's text and body properties are read for (see DrawingReadContext). */
public class ElementHolder extends DrawingReadContext {

	public ElementHolder(PartHandler part, Workbook book) {
		super(part, book);
	}
}
