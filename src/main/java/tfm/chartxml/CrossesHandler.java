/*
 * Sets where an axis is crossed, from the val attribute: at its minimum, at its maximum, or
 * automatically at zero. The axis is the category, value or series axis named by the parent
 * element, in the current chart group. Category-style ranges take the choice through their
 * max-cross flag and an extended record's auto flag. Value ranges take it through their own two
 * flags.
 */
package tfm.chartxml;

import com.tf.cvchart.doc.AxisDoc;
import com.tf.cvchart.doc.rec.AxcExtRec;

import org.xml.sax.Attributes;

/**
 * Handles axis scaling
 */
class CrossesHandler extends ElementHandler {
	private final ChartXmlReader context;

	CrossesHandler(ChartXmlReader ctx) {
		this.context = ctx;
	}

	@Override
	public void startElement(String qName, Attributes atts) {
		String value = atts.getValue("val");
		// Nothing is changed for a missing or empty value.
		if (value == null || value.length() == 0) {
			return;
		}
		AxisDoc aDoc = null;
		if (context.getParentName().equals("catAx") || context.getParentName().equals("dateAx")) {
			aDoc = context.chartDoc.getChartGroup((int)context.chartOptions.groupIndex).getCategoryAxis();
		} else if (context.getParentName().equals("valAx")) {
			aDoc = context.chartDoc.getChartGroup((int)context.chartOptions.groupIndex).getValueAxis();
		} else if (context.getParentName().equals("serAx")) {
			aDoc = context.chartDoc.getChartGroup((int)context.chartOptions.groupIndex).getSeriesAxis();
		} else {
			// Under any other parent the element is ignored.
			return;
		}
		// A non-value parent takes the category path when its axis has a category range or lacks a
		// value range; otherwise its value range is used. The extended record is created the first
		// time it is needed.
		if (!context.getParentName().equals("valAx") && (aDoc.catSerRange != null || aDoc.valueRange == null)) {
			if (aDoc.axcExt == null) {
				aDoc.axcExt = new AxcExtRec(false);
			}
			if (value.equals("min")) {
				aDoc.catSerRange.setMaxCross(false);
				aDoc.axcExt.autoCross = false;
			} else if (value.equals("max")) {
				aDoc.catSerRange.setMaxCross(true);
				aDoc.axcExt.autoCross = false;
			} else if (value.equals("autoZero")) {
				// autoZero clears max crossing and turns automatic crossing on. An unknown value
				// changes nothing on either path.
				aDoc.catSerRange.setMaxCross(false);
				aDoc.axcExt.autoCross = true;
			}
		} else {
			if (value.equals("min")) {
				aDoc.valueRange.crossesMax = false;
				aDoc.valueRange.autoCrosses = false;
			} else if (value.equals("max")) {
				aDoc.valueRange.crossesMax = true;
				aDoc.valueRange.autoCrosses = false;
			} else if (value.equals("autoZero")) {
				aDoc.valueRange.crossesMax = false;
				aDoc.valueRange.autoCrosses = true;
			}
		}
	}

}
