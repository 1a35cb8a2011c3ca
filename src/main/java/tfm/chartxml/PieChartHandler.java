/*
 * Opens a pie chart type in the current chart group, and on close moves on to the next chart
 * format and applies the formats. At start it tells chartOptions that type 0x04 begins and builds
 * a ChartFormatDoc indexed by the current formatIndex. It gives that format a PieRec and a data
 * format holding pie and series format records, then adds it to the group. formatIndex is only
 * incremented in endElement, so child elements see the index of this format.
 */
package tfm.chartxml;

import com.tf.cvchart.doc.ChartFormatDoc;
import com.tf.cvchart.doc.DataFormatDoc;
import com.tf.cvchart.doc.rec.PieFormatRec;
import com.tf.cvchart.doc.rec.SerFmtRec;
import com.tf.cvchart.doc.rec.charttype.PieRec;

import org.xml.sax.Attributes;

class PieChartHandler extends ElementHandler {

    PieChartHandler(ChartXmlReader context) {
        this.context = context;
    }

    @Override
    public void endElement(String name) {
        ++context.chartOptions.formatIndex;
        context.applyFormats();
    }

    @Override
    public void startElement(String name, Attributes attributes) {
        context.chartOptions.beginChartType((byte) 0x04, null);

        ChartFormatDoc fmt = new ChartFormatDoc(context.chartDoc);

        fmt.formatRec.index = context.chartOptions.formatIndex;

        fmt.setChartType(new PieRec());
        // Both the type record and the type code 0x04 are set, matching the code passed to
        // beginChartType.
        fmt.setChartType((byte) 0x04);
        DataFormatDoc formatDoc = new DataFormatDoc(context.chartDoc);
        formatDoc.pieFormat = new PieFormatRec();
        formatDoc.serFmt = new SerFmtRec();
        fmt.dataFormat = formatDoc;

        context.chartDoc.getChartGroup((int) context.chartOptions.groupIndex).addChartFormat(fmt);
        // Each pie chart added this way sets the group's axisParent index to 0.
        context.chartDoc.getChartGroup((int) context.chartOptions.groupIndex).axisParent.index = 0;
    }

    /**
     * This reader supplies the chartDoc and chartOptions that the other chart handlers also read
     * and change.
     */
    private final ChartXmlReader context;
}
