/*
 * Keeps the idx attribute as the chart options' current point index while the element is open, and
 * resets it to -1 when the element closes.
 */
package tfm.chartxml;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;

import org.xml.sax.Attributes;

class PointIndexHandler extends ElementHandler {
    private final ChartXmlReader context;
    
    PointIndexHandler(ChartXmlReader context) {
        this.context = context;
    }
    
    @Override
    public void endElement(String name) {
        context.chartOptions.pointIndex = -1;
    }
    
    @Override
    public void startElement(String name, Attributes attributes) {
        try {
            // If idx is missing or bad, the error is logged and pointIndex keeps whatever value it
            // had before.
            context.chartOptions.pointIndex = Short.parseShort(attributes.getValue("idx"));
        } catch (NumberFormatException e) {
            CategoryLog.error(LogCategory.CALC, e.getMessage(), e);
        }
    }
}
