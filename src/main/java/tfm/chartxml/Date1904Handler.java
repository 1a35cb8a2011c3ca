/*
 * Sets the workbook's 1904 date system option from the element's val attribute, interpreted by the
 * cell style converter's true-value test.
 */
package tfm.chartxml;

import org.xml.sax.Attributes;

/**
 * Handles a boolean view flag
 *
 */
class Date1904Handler extends ElementHandler {
	private final ChartXmlReader context;

	Date1904Handler(ChartXmlReader ctx) {
		this.context = ctx;
	}

	@Override
	public void startElement(String qName, Attributes atts) {
		boolean flag;
		flag = CellStyleConverter.isTrueValue(atts.getValue("val"));
		context.spreadsheetDoc.getBook().getBookOptions().setDate1904(flag);
	}
}
