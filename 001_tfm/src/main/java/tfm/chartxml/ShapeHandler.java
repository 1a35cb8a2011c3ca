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
        // A missing val is treated as "box"; unknown values leave the shape record as it was.
        String value = attributes.getValue("val");
        if (value == null) {
            value = "box";
        }
        
        ExtraRec extra;
        
        // Under ser the shape applies to the last series, otherwise to the current chart format;
        // the record is created on first use.
        if (context.getParentName().equals("ser")) {
            extra = context.chartDoc.getSeries(context.chartDoc.getSeriesCount() - 1).dataFormat.extra;
            if (extra == null) {
                extra = new ExtraRec();
                context.chartDoc.getSeries(context.chartDoc.getSeriesCount() - 1).dataFormat.extra = extra;
            }
        } else {
            extra = context.chartDoc.getChartFormat(context.chartOptions.formatIndex).dataFormat.extra;
            if (extra == null) {
                extra = new ExtraRec();
                context.chartDoc.getChartFormat(context.chartOptions.formatIndex).dataFormat.extra = extra;
            }
        }
        
        // Each shape is a topShape and roundBase pair: box 0/false, cone 1/true, coneToMax 2/true,
        // cylinder 0/true, pyramid 1/false, pyramidToMax 2/false.
        if (value.equals("box")) {
            extra.topShape = 0;
            extra.roundBase = false;
        } else if (value.equals("cone")) {
            extra.topShape = 1;
            extra.roundBase = true;
        } else if (value.equals("coneToMax")) {
            extra.topShape = 2;
            extra.roundBase = true;
        } else if (value.equals("cylinder")) {
            extra.topShape = 0;
            extra.roundBase = true;
        } else if (value.equals("pyramid")) {
            extra.topShape = 1;
            extra.roundBase = false;
        } else if (value.equals("pyramidToMax")) {
            extra.topShape = 2;
            extra.roundBase = false;
        }
        
        // series sharing the chart format get the same shape
        for (int i = 0; i < context.chartDoc.getSeriesCount() - 1; ++i) {
            if (context.chartDoc.getSeries(i).getFormatIndex() == context.chartDoc.getSeries(context.chartDoc.getSeriesCount() - 1)
                    .getFormatIndex()) {
                context.chartDoc.getSeries(i).dataFormat.extra.roundBase = extra.roundBase;
                context.chartDoc.getSeries(i).dataFormat.extra.topShape = extra.topShape;
            }
        }
    }
}
