/*
 * Sets, for the current chart group, whether the axis crosses between categories or at their
 * midpoints, based on the val attribute.
 */
package tfm.chartxml;

import org.xml.sax.Attributes;

/**
 * Handles cross between
 */
class CrossBetweenHandler extends ElementHandler {
	private final ChartXmlReader context;

	CrossBetweenHandler(ChartXmlReader ctx) {
		this.context = ctx;
	}

	@Override
	public void startElement(String qName, Attributes atts) {
		String value = atts.getValue("val");
		// A missing or empty value, or any value other than between and midCat, leaves the group's
		// setting unchanged.
		if (value == null || value.length() == 0) {
			return;
		}
		if (value.equals("between")) {
			context.chartOptions.crossBetween[context.chartOptions.groupIndex] = true;
		} else if (value.equals("midCat")) {
			context.chartOptions.crossBetween[context.chartOptions.groupIndex] = false;
		}
	}

}
