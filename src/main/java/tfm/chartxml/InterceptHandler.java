package tfm.chartxml;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;

import org.xml.sax.Attributes;

/**
 * Sets the scale value of the last axis parent of the chart.
 */
class InterceptHandler extends ElementHandler {
	/** The parent reader. */
	private final ChartXmlReader context;

	/** Constructor - creates a new InterceptHandler object.
	 * 
	 * @param context The parent reader.
	 */
	InterceptHandler(ChartXmlReader context) {
		this.context = context;
	}

	/** {@inheritDoc} */
	@Override
	public void startElement(String uri, Attributes attributes) {
		double value;
		try {
			value = Double.parseDouble(attributes.getValue("val"));
		} catch (NumberFormatException e) {
			CategoryLog.error(LogCategory.CALC, e.getMessage(), e);
			return;
		}

		// Targets the axis parent added last, which must exist before its scale is read. A failed
		// parse leaves it unchanged.
		context.chartDoc.getExtraSeries(context.chartDoc.getExtraSeriesList().size() - 1).trend.interceptValue = value;
	}

}
