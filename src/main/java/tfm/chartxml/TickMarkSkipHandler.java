package tfm.chartxml;

import com.tf.cvchart.doc.AxisDoc;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;

import org.xml.sax.Attributes;

/**
 * Handles tickMarkSkip for catAx or serAx: the number of categories between tick marks. Under
 * any other parent it does nothing.
 */
class TickMarkSkipHandler extends ElementHandler {
	private final ChartXmlReader context;
	
	TickMarkSkipHandler(ChartXmlReader context) {
		this.context = context;
	}
	
	@Override
	public void startElement(String uri, Attributes atts) {
		final short val;
		try {
			// A missing, non-numeric or out-of-short-range val throws NumberFormatException, which
			// is logged before returning.
			val = Short.parseShort(atts.getValue("val"));
		} catch(NumberFormatException e) {
			CategoryLog.error(LogCategory.CALC, e.getMessage(), e);
			return;
		}
		final AxisDoc axis;
		if (context.getCurrentName().equals("catAx")) {
			axis = context.chartDoc.getChartGroup(context.chartOptions.groupIndex).getCategoryAxis();
		} else if (context.getCurrentName().equals("serAx")) {
			axis = context.chartDoc.getChartGroup(context.chartOptions.groupIndex).getSeriesAxis();
		} else return;
		axis.catSerRange.tickInterval = val;
	}
}
