package tfm.chartxml;

import com.tf.cvchart.doc.ChartGroupDoc;
import com.tf.cvchart.doc.DropBarDoc;

import org.xml.sax.Attributes;

/**
 * Creates a drop bar document with the gap width stored in the chart options and attaches it to
 * the last chart format of the current chart group.
 */
class DownBarsHandler extends ElementHandler {

    private final ChartXmlReader context;


    DownBarsHandler(ChartXmlReader ctx) {
        context = ctx;
    }


    @Override
    public void startElement(String uri, Attributes atts) {
        ChartGroupDoc group = context.chartDoc.getChartGroup((int) context.chartOptions.groupIndex);
        DropBarDoc dropBar = new DropBarDoc(context.chartDoc);
        // The gap is taken from chartOptions.upDownBarGap, which GapWidthHandler fills under
        // upDownBars. Whatever value is present when this element starts is used.
        context.applyDropBarFormat(dropBar, false);
        dropBar.dropBarRec.gapWidth = context.chartOptions.upDownBarGap;
        // The group must already hold a format; with none the index is -1.
        group.getChartFormat(group.chartFormats.size() - 1).downBar = dropBar;
    }

}
