/*
 * Applies the radar style from val to the last chart format of the current chart group, treating a
 * missing val as standard. filled swaps in a filled area record and turns lines off, marker makes
 * sure a marker format exists, and standard hides the markers. Any other value changes nothing.
 */
package tfm.chartxml;

import com.tf.cvchart.doc.ChartGroupDoc;
import com.tf.cvchart.doc.rec.MarkerFormatRec;
import com.tf.cvchart.doc.rec.charttype.RadarAreaRec;

import org.xml.sax.Attributes;

class RadarStyleHandler extends ElementHandler {
    private final ChartXmlReader context;
    
    RadarStyleHandler(ChartXmlReader context) {
        this.context = context;
    }
    
    @Override
    public void startElement(String name, Attributes attributes) {
        String value = attributes.getValue("val");
        
        if (value == null) {
            value = "standard";
        }
        
        // The last chart format in this group is the one the enclosing radar chart element has
        // just added.
        ChartGroupDoc group = context.chartDoc.getChartGroup((int) context.chartOptions.groupIndex);
        if (value.equals("filled")) {
            RadarAreaRec rec = new RadarAreaRec();
            rec.setFilled(true);
            group.getChartFormat(group.chartFormats.size() - 1).setChartType(rec);
            // Clearing hasLines makes the closing radar chart element call applyFormats rather
            // than applySeriesLineFormats.
            context.chartOptions.hasLines = false;
        } else if (value.equals("marker")) {
            // An existing marker format is kept as it is; a new one is created only when none
            // exists.
            if (context.chartDoc.getChartGroup((int) context.chartOptions.groupIndex).getChartFormat(
                    context.chartDoc.getChartGroup((int) context.chartOptions.groupIndex).chartFormats.size() - 1).dataFormat.markerFormat == null) {
                context.chartDoc.getChartGroup((int) context.chartOptions.groupIndex)
                        .getChartFormat(context.chartDoc.getChartGroup((int) context.chartOptions.groupIndex).chartFormats.size() - 1).dataFormat.markerFormat = new MarkerFormatRec();
            }
        } else if (value.equals("standard")) {
            MarkerFormatRec mrkfmt = context.chartDoc.getChartGroup((int) context.chartOptions.groupIndex).getChartFormat(
                    context.chartDoc.getChartGroup((int) context.chartOptions.groupIndex).chartFormats.size() - 1).dataFormat.markerFormat;
            
            if (mrkfmt == null) {
                mrkfmt = new MarkerFormatRec();
                context.chartDoc.getChartGroup((int) context.chartOptions.groupIndex).getChartFormat(
                        context.chartDoc.getChartGroup((int) context.chartOptions.groupIndex).chartFormats.size() - 1).dataFormat.markerFormat = mrkfmt;
            }
            
            // The standard style switches automatic marker styling off, turns off both the
            // background and the foreground, and sets marker type 0, whether the marker format is
            // new or existing.
            mrkfmt.auto = false;
            mrkfmt.noBackground = true;
            mrkfmt.noForeground = true;
            mrkfmt.markerType = 0;
            
            // With showMarkers false, SeriesHandler gives each later series no marker format.
            context.chartOptions.showMarkers = false;
            context.chartDoc.getChartGroup((int) context.chartOptions.groupIndex).getChartFormat(
                    context.chartDoc.getChartGroup((int) context.chartOptions.groupIndex).chartFormats.size() - 1).dataFormat.markerFormat = mrkfmt;
        }
    }
}
