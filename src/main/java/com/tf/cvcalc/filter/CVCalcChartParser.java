package com.tf.cvcalc.filter;

import com.tf.cvcalc.doc.CVCalcChartDoc;
import com.tf.cvcalc.doc.CVCalcSheet;
import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.filter.ChartParser;

import office.docio.DocumentSession;

/**
 * Reads the chart substream of a binary workbook (from the record after the chart's BOF to its
 * EOF) into a chart of the sheet that holds it.
 */
public class CVCalcChartParser extends ChartParser {

	protected final CVCalcSheet sheet;

	public CVCalcChartParser(DocumentSession session, CVCalcSheet sheet, boolean biff7) {
		super(session, null, sheet, sheet.getBook(), biff7);
		this.sheet = sheet;
	}

	@Override
	protected ChartDoc createChartDoc() {
		return new CVCalcChartDoc(sheet);
	}
}
