/*
 * Parses val as a double and stores it as forecastForward on the trend of the most recently added
 * extra series. An unparsable value is logged and ignored.
 */
package tfm.chartxml;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;

import org.xml.sax.Attributes;

/**
 * Reads a double from the <i>val</i> attribute into the last extra series of the chart.
 */
class ForecastForwardHandler extends ElementHandler {

    private final ChartXmlReader context;


    ForecastForwardHandler(ChartXmlReader ctx) {
        context = ctx;
    }


    @Override
    public void startElement(String uri, Attributes atts) {
        double value = 0;
        try {
            value = Double.parseDouble(atts.getValue("val"));
        } catch (NumberFormatException e) {
            CategoryLog.logException(LogCategory.CALC, e.getMessage(), e);
            return;
        }
        // Because the last extra series is used, that series and its trend must already exist when
        // this element starts.
        context.chartDoc.getExtraSeries(context.chartDoc.getExtraSeriesList().size() - 1).trend.forecastForward = value;
    }

}
