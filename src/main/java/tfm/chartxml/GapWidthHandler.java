package tfm.chartxml;

import com.tf.cvchart.doc.ChartFormatDoc;
import com.tf.cvchart.doc.ChartGroupDoc;
import com.tf.cvchart.doc.rec.charttype.BarRec;
import com.tf.cvchart.doc.rec.charttype.BopPopRec;

import org.xml.sax.Attributes;

/**
 * Reads a gap width (150 if it cannot be parsed). The parent element decides whether it applies to
 * up/down bars, a bar-of-pie chart or a bar chart.
 */
class GapWidthHandler extends ElementHandler {

    private final ChartXmlReader context;


    GapWidthHandler(ChartXmlReader ctx) {
        context = ctx;
    }


    @Override
    public void startElement(String uri, Attributes atts) {
        // 150 stays when val is missing, non-numeric or outside the short range.
        short width = 150;
        try {
            width = Short.parseShort(atts.getValue("val"));
        } catch (NumberFormatException e) { /* use default value */ }

        // get the last chart format of this chart group
        ChartGroupDoc group = context.chartDoc.getChartGroup((int) context.chartOptions.groupIndex);
        // The format is fetched before the parent check, so even the upDownBars path needs the
        // group to hold a format.
        ChartFormatDoc instance = group.getChartFormat(group.chartFormats.size() - 1);

        // The cast must match the parent: ofPieChart needs a BopPopRec, and barChart or bar3DChart
        // a BarRec. Other parents ignore the width.
        if (context.getParentName().equals("upDownBars")) {
            context.chartOptions.upDownBarGap = width;
        } else if (context.getParentName().equals("ofPieChart")) {
            ((BopPopRec) instance.getChartTypeRec()).param4 = width;
        } else if (context.getParentName().equals("barChart") || context.getParentName().equals("bar3DChart")) {
            ((BarRec) instance.getChartTypeRec()).gapWidth = width;
        }
    }

}
