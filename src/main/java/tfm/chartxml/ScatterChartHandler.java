/*
 * Opening the element starts chart type 5 and appends a scatter chart format to the current chart
 * group, with a fresh data format and series format record. Closing it advances the format index
 * and applies series line formats.
 */
package tfm.chartxml;

import com.tf.cvchart.doc.ChartFormatDoc;
import com.tf.cvchart.doc.DataFormatDoc;
import com.tf.cvchart.doc.rec.SerFmtRec;
import com.tf.cvchart.doc.rec.charttype.ScatterRec;

import org.xml.sax.Attributes;

class ScatterChartHandler extends ElementHandler {
    private final ChartXmlReader context;
    
    ScatterChartHandler(ChartXmlReader context) {
        this.context = context;
    }
    
    @Override
    public void endElement(String name) {
        context.chartOptions.formatIndex++;
        // Unlike the radar handler, this always applies line formats, whatever hasLines holds.
        context.applySeriesLineFormats();
    }
    
    @Override
    public void startElement(String name, Attributes attributes) {
        context.chartOptions.beginChartType((byte) 5, null);
        
        ChartFormatDoc chartFormat = new ChartFormatDoc(context.chartDoc);
        // The format is numbered with the current formatIndex, and endElement increments it so the
        // next chart type gets a new index.
        chartFormat.formatRec.index = context.chartOptions.formatIndex;
        chartFormat.setChartType(new ScatterRec());
        chartFormat.setChartType((byte) 5);
        chartFormat.dataFormat = new DataFormatDoc(context.chartDoc);
        // The serFmt must exist here because ScatterStyleHandler calls setSmoothed on it.
        chartFormat.dataFormat.serFmt = new SerFmtRec();
        context.chartDoc.getChartGroup((int) context.chartOptions.groupIndex).addChartFormat(chartFormat);
    }
}
