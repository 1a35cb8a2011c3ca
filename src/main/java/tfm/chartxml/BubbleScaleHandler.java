package tfm.chartxml;

import com.tf.cvchart.doc.ChartGroupDoc;
import com.tf.cvchart.doc.rec.charttype.ScatterRec;

import org.xml.sax.Attributes;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;

class BubbleScaleHandler extends ElementHandler {
    private final ChartXmlReader context;

    BubbleScaleHandler(ChartXmlReader cr) {
        this.context = cr;
    }

    @Override
    public void startElement(String uri, Attributes attributes) {
        // A missing or non-numeric val is logged and keeps 100, the same default
        // BubbleChartHandler sets. The group's last format must hold a ScatterRec.
        short style = 100;
        try {
            style = Short.parseShort(attributes.getValue("val"));
        }
        catch (NumberFormatException e) {
            CategoryLog.warn(LogCategory.CALC, e.getMessage(), e);
        }
        ChartGroupDoc group = this.context.chartDoc.getChartGroup((int)this.context.chartOptions.groupIndex);
        ((ScatterRec)group.getChartFormat(group.chartFormats.size() - 1).getChartTypeRec()).style = style;
    }
}
