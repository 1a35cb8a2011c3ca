/*
 * Opening the element starts chart type 9, turns lines on, and appends a radar chart format with
 * markers enabled to the current chart group. Closing it advances the format index and applies the
 * formats.
 */
package tfm.chartxml;

import com.tf.cvchart.doc.ChartFormatDoc;
import com.tf.cvchart.doc.DataFormatDoc;
import com.tf.cvchart.doc.rec.SerFmtRec;
import com.tf.cvchart.doc.rec.charttype.RadarRec;

import org.xml.sax.Attributes;

class RadarChartHandler extends ElementHandler {
    private final ChartXmlReader context;
    
    RadarChartHandler(ChartXmlReader context) {
        this.context = context;
    }
    
    @Override
    public void endElement(String name) {
        context.chartOptions.formatIndex++;
        // hasLines is set true on open, but a filled radar style clears it. In that case closing
        // calls applyFormats instead of applySeriesLineFormats.
        if (context.chartOptions.hasLines) {
            context.applySeriesLineFormats();
        } else {
            context.applyFormats();
        }
    }
    
    @Override
    public void startElement(String name, Attributes attributes) {
        context.chartOptions.beginChartType((byte) 9, null);
        context.chartOptions.hasLines = true;
        ChartFormatDoc chartFormat = new ChartFormatDoc(context.chartDoc);
        // The new format takes the current formatIndex, and endElement increments it so the next
        // chart type gets the next index.
        chartFormat.formatRec.index = context.chartOptions.formatIndex;
        RadarRec rec = new RadarRec();
        rec.setMarkers(true);
        chartFormat.setChartType(rec);
        chartFormat.setChartType((byte) 9);
        chartFormat.dataFormat = new DataFormatDoc(context.chartDoc);
        chartFormat.dataFormat.serFmt = new SerFmtRec();
        context.chartDoc.getChartGroup((int) context.chartOptions.groupIndex).addChartFormat(chartFormat);
    }
}
