/*
 * Parses the val attribute as a point count and stores it on the most recently added series. The
 * element four levels up the name stack decides which count fields receive it.
 */
package tfm.chartxml;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;

import org.xml.sax.Attributes;

class PointCountHandler extends ElementHandler {
    private final ChartXmlReader context;
    
    PointCountHandler(ChartXmlReader context) {
        this.context = context;
    }
    
    @Override
    public void startElement(String name, Attributes attributes) {
        short val;
        
        try {
            String value = attributes.getValue("val");
            // A missing or unparsable val throws NumberFormatException, which is logged, and the
            // element is then ignored with the counts left unchanged.
            val = Short.parseShort(value);
        } catch (NumberFormatException e) {
            CategoryLog.error(LogCategory.CALC, e.getMessage(), e);
            return;
        }
        
        // A bubbleSize ancestor sets bubbleCount, and a val or yVal ancestor sets both valueCount
        // and categoryCount. Any other ancestor, or a stack shallower than four, stores nothing.
        if (context.nameStack.size() >= 4) {
            if (((String) context.nameStack.get(context.nameStack.size() - 4)).equals("bubbleSize")) {
                context.chartDoc.getSeries(context.chartDoc.getSeriesCount() - 1).seriesRec.bubbleCount = val;
            } else if (((String) context.nameStack.get(context.nameStack.size() - 4)).equals("val")
                    || ((String) context.nameStack.get(context.nameStack.size() - 4)).equals("yVal")) {
                context.chartDoc.getSeries(context.chartDoc.getSeriesCount() - 1).seriesRec.valueCount = val;
                context.chartDoc.getSeries(context.chartDoc.getSeriesCount() - 1).seriesRec.categoryCount = val;
            }
        }
    }
}
