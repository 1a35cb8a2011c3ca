/*
 * Tracks which series carry their own data label element. When the element ends and auto text is
 * pending, it turns on automatic label text, either for that series or, at chart level, for all
 * series without their own element.
 */
package tfm.chartxml;

import org.xml.sax.Attributes;

import tfm.chart.format.ChartLabelUtil;

/**
 * Handles the point of series
 */
class DataLabelsHandler extends ElementHandler {
	private final ChartXmlReader context;

	DataLabelsHandler(ChartXmlReader ctx) {
		this.context = ctx;
	}

	@Override
	public void startElement(String qName, Attributes atts) {
		if (context.getParentName().equals("ser")) {
			// Records the index of the last series read, so that a later chart-level element can
			// skip it.
			context.chartOptions.taggedSeries.add(context.chartDoc.getSeriesCount() - 1);
		}
	}

	@Override
	public void endElement(String qName) {
		if (context.chartOptions.seriesAutoText) {
			if (context.getParentName().equals("ser")) {
				ChartLabelUtil.setAutoTextAt(context.chartDoc, context.chartDoc.getSeriesCount() - 1, -1, true);
			} else if (context.getGrandparentName().length() > 5
					&& context.getGrandparentName().substring(context.getGrandparentName().length() - 5).equals("Chart")) {
				// The grandparent counts as chart level when its name is longer than five
				// characters and ends in Chart, as in barChart. With no series tagged, auto text
				// is set for the whole chart and group zero's format is applied. Otherwise each
				// untagged series gets auto text.
				if (context.chartOptions.taggedSeries.isEmpty()) {
					/* No series tags */
					ChartLabelUtil.setChartAutoText(context.chartDoc, true);
					/* Apply the formatting to group zero. */
					context.applyGroupFormat(context.chartDoc.getChartGroup(0));
				} else {
					for (int i = 0; i < context.chartDoc.getSeriesCount(); i++) {
						if (!context.chartOptions.taggedSeries.contains(i)) {
							/*
							 * Series without a ser tag, so set their label to
							 * auto
							 */
							ChartLabelUtil.setAutoTextAt(context.chartDoc, i, -1, true);
						}
					}
				}
			}
			// The pending flag is cleared after handling, so a later element applies auto text
			// only if the flag is set again.
			context.chartOptions.seriesAutoText = false;
		}
	}

}
