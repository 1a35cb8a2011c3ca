package tfm.chartxml;

import com.tf.cvchart.doc.AxisDoc;
import com.tf.cvchart.doc.AxisLineDoc;

import org.xml.sax.Attributes;

/**
 * minorGridlines: shows the parent axis' minor gridlines, creating their line record the first
 * time.
 */
class MinorGridlinesHandler extends ElementHandler {

    MinorGridlinesHandler(ChartXmlReader context) {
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

        // The minor gridlines (line type 2) are created only when absent, so existing ones keep
        // their other settings.
        if (ax.getMinorGridlines() == null) {
            ax.setMinorGridlines(new AxisLineDoc((short) 0x02));
            // styled by the theme as the axis' other lines were when the axis was made
            context.applyAxisLineStyle(ax.getMinorGridlines());
        }
        ax.getMinorGridlines().setVisible(true);
    }

    private final ChartXmlReader context;
}
