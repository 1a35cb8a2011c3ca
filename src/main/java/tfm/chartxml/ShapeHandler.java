/*
 * Sets the bar shape named in val on an extra record, creating the record if it is absent. Inside
 * ser the record belongs to the last series; otherwise it belongs to the current chart format's
 * data format. A missing val counts as box, and an unknown name leaves the record's values as they
 * were. Earlier series that share the last series' chart format index then get the same taper and
 * rounded values.
 */
package tfm.chartxml;

import com.tf.cvchart.doc.rec.ExtraRec;

import org.xml.sax.Attributes;

class ShapeHandler extends ElementHandler {
    private final ChartXmlReader context;
    
    ShapeHandler(ChartXmlReader context) {
        this.context = context;
    }
    
    @Override
    public void startElement(String name, Attributes attributes) {
        String value = attributes.getValue("val");
        if (value == null) {
            value = "box";
        }
        
        ExtraRec extra;
        
        if (context.getParentName().equals("ser")) {
            extra = context.chartDoc.getSeries(context.chartDoc.getSeriesCount() - 1).seriesFormat.extra;
            if (extra == null) {
                extra = new ExtraRec();
                context.chartDoc.getSeries(context.chartDoc.getSeriesCount() - 1).seriesFormat.extra = extra;
            }
        } else {
            extra = context.chartDoc.getChartFormat(context.chartOptions.formatIndex).dataFormat.extra;
            if (extra == null) {
                extra = new ExtraRec();
                context.chartDoc.getChartFormat(context.chartOptions.formatIndex).dataFormat.extra = extra;
            }
        }
        
        // Each name maps to a taper of 0, 1 or 2 plus a rounded flag. For example, cone gives
        // taper 1 and rounded, and pyramid gives taper 1 and not rounded.
        if (value.equals("box")) {
            extra.taper = 0;
            extra.rounded = false;
        } else if (value.equals("cone")) {
            extra.taper = 1;
            extra.rounded = true;
        } else if (value.equals("coneToMax")) {
            extra.taper = 2;
            extra.rounded = true;
        } else if (value.equals("cylinder")) {
            extra.taper = 0;
            extra.rounded = true;
        } else if (value.equals("pyramid")) {
            extra.taper = 1;
            extra.rounded = false;
        } else if (value.equals("pyramidToMax")) {
            extra.taper = 2;
            extra.rounded = false;
        }
        
        // series sharing the chart format get the same shape
        for (int i = 0; i < context.chartDoc.getSeriesCount() - 1; ++i) {
            if (context.chartDoc.getSeries(i).getChartFormatIndex() == context.chartDoc.getSeries(context.chartDoc.getSeriesCount() - 1)
                    .getChartFormatIndex()) {
                context.chartDoc.getSeries(i).seriesFormat.extra.rounded = extra.rounded;
                context.chartDoc.getSeries(i).seriesFormat.extra.taper = extra.taper;
            }
        }
    }
}
