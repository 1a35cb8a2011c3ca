/*
 * Stores val as param4 of the current chart format's type record. A missing or unparsable val
 * falls back to 75.
 */
package tfm.chartxml;

import com.tf.cvchart.doc.rec.charttype.BopPopRec;

import org.xml.sax.Attributes;

class SecondPieSizeHandler extends ElementHandler {
    private final ChartXmlReader context;
    
    SecondPieSizeHandler(ChartXmlReader context) {
        this.context = context;
    }
    
    @Override
    public void startElement(String name, Attributes attributes) {
        short gap;
        try {
            String value = attributes.getValue("val");
            gap = Short.parseShort(value);
        } catch (NumberFormatException e) {
            gap = 75;
        }
        // The current chart format's type record must be a BopPopRec for this cast to succeed.
        BopPopRec bopPopRec = (BopPopRec) context.chartDoc.getChartFormat(context.chartOptions.formatIndex).getChartTypeRec();
        bopPopRec.param4 = gap;
    }
}
