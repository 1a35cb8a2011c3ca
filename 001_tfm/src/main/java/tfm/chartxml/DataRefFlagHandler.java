package tfm.chartxml;

import com.tf.cvchart.doc.rec.AIRec;

import org.xml.sax.Attributes;

/**
 * Sets referenceType 1 on one reference of the last series, chosen by the parent: bubble size,
 * value (val or yVal), or category (cat or xVal).
 */
class DataRefFlagHandler extends ElementHandler {

    DataRefFlagHandler(ChartXmlReader context) {
        this.context = context;
    }

    @Override
    public void startElement(String name, Attributes attributes) {
        AIRec ai = null;

        if (context.getParentName().equals("bubbleSize")) {
            ai = context.chartDoc.getSeries(context.chartDoc.getSeriesCount() - 1).bubbleRef;
        }
        else if (context.getParentName().equals("val") ||
                context.getParentName().equals("yVal")) {
            ai = context.chartDoc.getSeries(context.chartDoc.getSeriesCount() - 1).valueRef;
        }
        else if (context.getParentName().equals("cat") ||
                context.getParentName().equals("xVal")) {
            ai = context.chartDoc.getSeries(context.chartDoc.getSeriesCount() - 1).categoryRef;
        }

        // Any other parent leaves every reference unchanged.
        if (ai != null) {
            ai.referenceType = 1;
        }
    }

    private final ChartXmlReader context;
}
