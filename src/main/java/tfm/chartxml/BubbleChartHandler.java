/*
 * Turns a bubble chart element into one chart format in the current chart group, numbered by the
 * shared formatIndex, which endElement then raises for the next chart type element.
 */
package tfm.chartxml;

import com.tf.cvchart.doc.ChartFormatDoc;
import com.tf.cvchart.doc.DataFormatDoc;
import com.tf.cvchart.doc.rec.SerFmtRec;
import com.tf.cvchart.doc.rec.charttype.ScatterRec;

import org.xml.sax.Attributes;

/**
 * Starts a scatter format with lines, variant 1 and style 100; BubbleScaleHandler overwrites the
 * style later. Ending the element advances the series index and applies formats.
 */
class BubbleChartHandler extends ElementHandler {
    private final ChartXmlReader context;

    BubbleChartHandler(ChartXmlReader cr) {
        this.context = cr;
    }

    @Override
    public void startElement(String uri, Attributes attributes) {
        // Resets the marker, smooth and line options and the axis id count, so nothing from the
        // previous chart type element carries over.
        this.context.chartOptions.beginChartType((byte)11, null);
        ChartFormatDoc format = new ChartFormatDoc(this.context.chartDoc);
        format.formatRec.index = this.context.chartOptions.formatIndex;
        ScatterRec scatterRec = new ScatterRec();
        scatterRec.hasLines = true;
        scatterRec.variant = 1;
        scatterRec.style = 100;
        format.setChartType(scatterRec);
        format.setChartType((byte)11);
        format.dataFormat = new DataFormatDoc(this.context.chartDoc);
        format.dataFormat.serFmt = new SerFmtRec();
        // The format joins the group at groupIndex as its last format, which BubbleScaleHandler
        // and Bubble3DHandler then edit.
        this.context.chartDoc.getChartGroup((int)this.context.chartOptions.groupIndex).addChartFormat(format);
    }

    @Override
    public void endElement(String uri) {
        this.context.chartOptions.formatIndex++;
        this.context.applyFormats();
    }
}
