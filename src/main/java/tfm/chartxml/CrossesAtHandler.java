/*
 * Reads the val attribute as an integer and stores it as the crossing point of the axis named by
 * the parent element, in the current chart group.
 */
package tfm.chartxml;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;

import org.xml.sax.Attributes;

/**
 * Handles axis order
 */
class CrossesAtHandler extends ElementHandler {
	private final ChartXmlReader context;

	CrossesAtHandler(ChartXmlReader ctx) {
		this.context = ctx;
	}

	@Override
	public void startElement(String qName, Attributes atts) {
		int value;
		// A missing or non-integer value is logged and the element is ignored, since parsing null
		// also throws NumberFormatException.
		try {
			value = Integer.parseInt(atts.getValue("val"));
		} catch (NumberFormatException ne) {
			CategoryLog.log(LogCategory.CALC, ne.getMessage(), ne);
			return;
		}

		if (context.getParentName().equals("catAx") || context.getParentName().equals("dateAx")) {
			// Category and series axes store the value narrowed to short, while the value axis
			// stores the full int. Any other parent changes nothing.
			context.chartDoc.getChartGroup((int)context.chartOptions.groupIndex).getCategoryAxis().catSerRange.crossesAt = (short)value;
		} else if (context.getParentName().equals("valAx")) {
			context.chartDoc.getChartGroup((int)context.chartOptions.groupIndex).getValueAxis().valueRange.crossesAt = value;
		} else if (context.getParentName().equals("serAx")) {
			context.chartDoc.getChartGroup((int)context.chartOptions.groupIndex).getSeriesAxis().catSerRange.crossesAt = (short)value;
		}
	}

}
