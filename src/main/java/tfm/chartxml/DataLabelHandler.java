package tfm.chartxml;

import org.xml.sax.Attributes;

import tfm.chart.format.ChartLabelUtil;

/**
 * Handles the end of the chart
 */
class DataLabelHandler extends ElementHandler {
	private final ChartXmlReader context;

	/**
	 * Creates a new instance of DataLabelHandler
	 */
	DataLabelHandler(ChartXmlReader ctx) {
		this.context = ctx;
	}

	/*
	 *  (non-Javadoc)
	 * @see tfm.chartxml.ElementHandler#startElement(java.lang.String, Attributes)
	 */
	@Override
	public void startElement(String qName, Attributes atts) {
		/* Nothing to do here */
	}

	/*
	 *  (non-Javadoc)
	 * @see tfm.chartxml.ElementHandler#endElement(java.lang.String)
	 */
	@Override
	public void endElement(String qName) {
		if (context.chartOptions.pointAutoText) {
			// Pending point auto text goes to the last series at autoTextPointIndex. The flag is
			// reset so this happens once.
			ChartLabelUtil.setAutoTextAt(context.chartDoc, context.chartDoc.getSeriesCount() - 1, context.chartOptions.pointIndex, true);
			context.chartOptions.pointAutoText = false;
		}
	}

}
