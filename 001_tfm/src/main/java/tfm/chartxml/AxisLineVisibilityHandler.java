package tfm.chartxml;

import com.tf.cvchart.doc.AxisDoc;
import com.tf.cvchart.doc.AxisLineDoc;

import org.xml.sax.Attributes;

/**
 * Makes the axis line of the parent axis visible, creating the line record the first time.
 */
class AxisLineVisibilityHandler extends ElementHandler {

    AxisLineVisibilityHandler(ChartXmlReader context) {
        this.context = context;
    }


    @Override
    public void startElement(String name, Attributes attributes) {
        AxisDoc ax = null;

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
            // Other parents are ignored, so ax is never null below.
            return;
        }

        // The record is created only when absent, so an existing line keeps its other settings.
        if (ax.getAxisLine() == null) {
            ax.setAxisLine(new AxisLineDoc((short) 0x02));
        }
        ax.getAxisLine().setVisible(true);
    }

    private final ChartXmlReader context;
}
