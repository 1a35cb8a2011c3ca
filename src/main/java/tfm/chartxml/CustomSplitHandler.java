/*
 * Gives the current chart format a new custom split record, sized to the value count of the last
 * series read.
 */
package tfm.chartxml;

import com.tf.cvchart.doc.rec.BopPopCustomRec;

import org.xml.sax.Attributes;

/**
 * Handles bar of pie, pie of pie
 */
class CustomSplitHandler extends ElementHandler {
	private final ChartXmlReader context;

	CustomSplitHandler(ChartXmlReader ctx) {
		this.context = ctx;
	}

	@Override
	public void startElement(String qName, Attributes atts) {
		BopPopCustomRec bopDoc = new BopPopCustomRec();
		context.chartDoc.getChartFormat(context.chartOptions.formatIndex).bopPopCustom = bopDoc;

		int size = context.chartDoc.getSeries(context.chartDoc.getSeriesCount() - 1).seriesRec.valueCount;
		// The bit array holds one bit per point, rounded up to whole bytes: 10 values give (10 +
		// 7) / 8 = 2 bytes. With one value or none, the record keeps its defaults.
		if (size > 1) {
			bopDoc.data = new byte[(size + 7) / 8];
			bopDoc.count = (short)size;
		}
	}

}
