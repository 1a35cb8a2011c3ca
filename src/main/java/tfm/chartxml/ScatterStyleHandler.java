/*
 * Maps the scatter style in val onto the chart options and onto the last chart format of the
 * current group. Line styles set hasLines and smooth, and marker styles turn showMarkers on with a
 * non-zero marker type. A missing or empty val leaves everything unchanged.
 */
package tfm.chartxml;

import com.tf.cvchart.doc.ChartFormatDoc;
import com.tf.cvchart.doc.DataFormatDoc;
import com.tf.cvchart.doc.rec.MarkerFormatRec;

import org.xml.sax.Attributes;

class ScatterStyleHandler extends ElementHandler {
    private final ChartXmlReader context;
    
    ScatterStyleHandler(ChartXmlReader context) {
        this.context = context;
    }
    
    @Override
    public void startElement(String name, Attributes attributes) {
        String value = attributes.getValue("val");
        if (value == null || value.length() == 0) {
            return;
        }
        
        // The last format in the group is the one ScatterChartHandler just added, so its serFmt is
        // not null when setSmoothed is called.
        ChartFormatDoc chartFormat = context.chartDoc.getChartGroup((int) context.chartOptions.groupIndex).getChartFormat(
                context.chartDoc.getChartGroup((int) context.chartOptions.groupIndex).chartFormats.size() - 1);
        DataFormatDoc attrset = chartFormat.dataFormat;
        MarkerFormatRec mrk = attrset.markerFormat;
        
        // For example, lineMarker sets hasLines, clears smooth, turns showMarkers on and raises
        // marker type 0 to 1. Plain marker does the same, but its last step then clears hasLines.
        if (value.equals("line") || value.equals("lineMarker")) {
            context.chartOptions.hasLines = true;
            context.chartOptions.smooth = false;
        }
        
        if (value.equals("smoothMarker") || value.equals("smooth")) {
            attrset.serFmt.setSmoothed(true);
            context.chartOptions.hasLines = true;
            context.chartOptions.smooth = true;
        }
        
        // lines without markers
        if (value.equals("line") || value.equals("smooth")) {
            // Any existing marker format is reused and overwritten: type 0, auto off, both fills
            // off.
            context.chartOptions.showMarkers = false;
            if (mrk == null) {
                mrk = new MarkerFormatRec();
                attrset.markerFormat = mrk;
            }
            mrk.markerType = 0;
            mrk.auto = false;
            mrk.noBackground = true;
            mrk.noForeground = true;
        }
        
        if (value.equals("marker") || value.equals("lineMarker") || value.equals("smoothMarker")) {
            context.chartOptions.showMarkers = true;
            if (mrk == null) {
                mrk = new MarkerFormatRec();
                attrset.markerFormat = mrk;
            }
            // A marker type that is already non-zero is kept; only 0 is raised to 1.
            if (mrk.markerType == 0) {
                mrk.markerType = 1;
            }
        }
        
        if (value.equals("marker")) {
            context.chartOptions.hasLines = false;
        }
    }
}
