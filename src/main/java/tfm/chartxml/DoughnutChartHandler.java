package tfm.chartxml;

import com.tf.cvchart.doc.ChartFormatDoc;
import com.tf.cvchart.doc.DataFormatDoc;
import com.tf.cvchart.doc.rec.PieFormatRec;
import com.tf.cvchart.doc.rec.SerFmtRec;
import com.tf.cvchart.doc.rec.charttype.PieRec;

import org.xml.sax.Attributes;

/**
 * Creates a pie chart format in the current chart group.
 */
class DoughnutChartHandler extends ElementHandler {

    private final ChartXmlReader context;


    DoughnutChartHandler(ChartXmlReader ctx) {
        context = ctx;
    }


    @Override
    public void startElement(String uri, Attributes atts) {
        // Kind 8 is passed both here and to setChartKind below; keep the two equal.
        context.chartOptions.beginChartType((byte) 8, null);
        // create a new chart format for the pie chart
        ChartFormatDoc parentDoc = new ChartFormatDoc(context.chartDoc);
        // The format takes the current chartFormatIndex, and endElement advances it, so each pie
        // element gets the next index.
        parentDoc.formatRec.index = context.chartOptions.formatIndex;
        parentDoc.setChartType(new PieRec());
        parentDoc.setChartType((byte) 8);
        // create the data format of the chart format
        DataFormatDoc dataFormat = new DataFormatDoc(context.chartDoc);
        dataFormat.pieFormat = new PieFormatRec();
        parentDoc.dataFormat = dataFormat;
        parentDoc.dataFormat.serFmt = new SerFmtRec();
        context.chartDoc.getChartGroup((int) context.chartOptions.groupIndex).addChartFormat(parentDoc);
        // The layout mode of the group's axis parent is reset to 0 for pie charts.
        context.chartDoc.getChartGroup((int) context.chartOptions.groupIndex).pos.topLeftMode = 0;
    }


    @Override
    public void endElement(String uri) {
        // advance the chart format index
        context.chartOptions.formatIndex++;
        // applyFormats runs after the increment, so it already sees the index of the next format.
        context.applyFormats();
    }

}
