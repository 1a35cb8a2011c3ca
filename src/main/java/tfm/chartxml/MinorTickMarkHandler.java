package tfm.chartxml;

import com.tf.cvchart.doc.AxisDoc;

import org.xml.sax.Attributes;

/**
 * Maps the tick mark keyword in "val" to a minor tick mark code on the parent axis.
 */
class MinorTickMarkHandler extends ElementHandler {

    MinorTickMarkHandler(ChartXmlReader context) {
        this.context = context;
    }

    @Override
    public void startElement(String name, Attributes attributes) {
        AxisDoc ax = null;

        String value = attributes.getValue("val");
        if (value == null || value.length() == 0) {
            // A missing or empty value leaves the axis untouched.
            return;
        }

        if (context.getParentName().equals("catAx") ||
                context.getParentName().equals("dateAx")) {
            ax = context.chartDoc.getChartGroup((int) context.chartOptions.groupIndex).getCategoryAxis();
        }
        else if (context.getParentName().equals("serAx")) {
            ax = context.chartDoc.getChartGroup((int) context.chartOptions.groupIndex).getSeriesAxis();
        }
        else if (context.getParentName().equals("valAx")) {
            ax = context.chartDoc.getChartGroup((int) context.chartOptions.groupIndex).getValueAxis();
        }

        else {
            return;
        }

        // The codes are none 0, in 1, out 2 and cross 3. Any other keyword leaves the minor tick
        // mark unchanged.
        if (value.equals("cross")) {
            ax.tick.minorType = 3;
        }
        else if (value.equals("in")) {
            ax.tick.minorType = 1;
        }
        else if (value.equals("none")) {
            ax.tick.minorType = 0;
        }
        else if (value.equals("out")) {
            ax.tick.minorType = 2;
        }
    }

    private final ChartXmlReader context;
}
