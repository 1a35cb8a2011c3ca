package tfm.chartxml;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import com.tf.cvchart.doc.ChartFormatDoc;
import com.tf.cvchart.doc.ChartGroupDoc;
import com.tf.cvchart.doc.rec.charttype.PieRec;

import org.xml.sax.Attributes;

/**
 * Sets the angle of the first slice of the last pie chart in the current chart group.
 */
class PieAngleHandler extends ElementHandler {

    private final ChartXmlReader context;


    PieAngleHandler(ChartXmlReader ctx) {
        context = ctx;
    }


    @Override
    public void startElement(String uri, Attributes atts) {
        short angle = 0;
        try {
            // A missing, non-numeric or out-of-range val is logged, and the angle stays unchanged.
            angle = Short.parseShort(atts.getValue("val"));
        } catch (NumberFormatException e) {
            CategoryLog.logException(LogCategory.CALC, e.getMessage(), e);
            return;
        }

        // get the last chart format of this chart group
        ChartGroupDoc group = context.chartDoc.getChartGroup((int) context.chartOptions.groupIndex);
        ChartFormatDoc instance = group.getChartFormat(group.chartFormats.size() - 1);
        // The group's last format must hold a PieRec, as DoughnutChartHandler creates.
        PieRec type = (PieRec) instance.getChartTypeRec();
        type.firstSliceAngle = angle;
    }

}
