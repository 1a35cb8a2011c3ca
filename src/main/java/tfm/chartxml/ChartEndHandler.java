package tfm.chartxml;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;

import org.xml.sax.Attributes;

/**
 * handler for parsing the end of a chart/chartSpace</br>
 */
class ChartEndHandler extends ElementHandler{

	/**
	 * Creates a new instance of ChartEndHandler
	 */
	ChartEndHandler(){
	}

	/*
	 *  (non-Javadoc)
	 * @see tfm.chartxml.ElementHandler#startElement(java.lang.String, Attributes)
	 */
	@Override
	public void startElement(String name, Attributes atts){
	}

	/*
	 *  (non-Javadoc)
	 * @see tfm.chartxml.ElementHandler#endElement(java.lang.String)
	 */
	@Override
	public void endElement(String name){
		// Only logs that chart parsing is complete; no state changes at the end of the chart.
		CategoryLog.log(LogCategory.CALC, "breakpoint - chart parsing completed.");
	}
}
