/*
 * Parses val as the chart elevation and marks it as set. A missing or bad value is only logged.
 */
package tfm.chartxml;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;

import org.xml.sax.Attributes;

class RotationXHandler extends ElementHandler {
    private final ChartXmlReader context;
    
    RotationXHandler(ChartXmlReader context) {
        this.context = context;
    }
    
    @Override
    public void startElement(String name, Attributes attributes) {
        try {
            context.chartOptions.elevation = Short.parseShort(attributes.getValue("val"));
            // The flag comes after the parse, so it is raised only when a value was actually
            // stored.
            context.chartOptions.elevationSet = true;
        } catch (NumberFormatException e) {
            CategoryLog.error(LogCategory.CALC, e.getMessage(), e);
        }
    }
}
