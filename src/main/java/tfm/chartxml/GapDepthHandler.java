package tfm.chartxml;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import com.tf.cvchart.doc.ChartFormatDoc;
import com.tf.cvchart.doc.ChartGroupDoc;

import org.xml.sax.Attributes;

/**
 * Reads a short value from the <i>val</i> attribute. Inside &lt;view3D> it is stored in the chart
 * options, otherwise as the depth of the last chart format of the current chart group.
 */
class GapDepthHandler extends ElementHandler {

    private final ChartXmlReader context;


    GapDepthHandler(ChartXmlReader ctx) {
        context = ctx;
    }


    @Override
    public void startElement(String uri, Attributes atts) {
        short value = 0;
        try {
            // A missing, non-numeric or out-of-range val is logged, and nothing changes.
            value = Short.parseShort(atts.getValue("val"));
        } catch (NumberFormatException e) {
            CategoryLog.logException(LogCategory.CALC, e.getMessage(), e);
            return;
        }

        if (context.getParentName().equals("view3D")) {
            // Under view3D the value becomes the gap depth, and gapDepthSet records that it was
            // given.
            context.chartOptions.gapDepth = value;
            context.chartOptions.gapDepthSet = true;
        } else {
            // set the depth of the last chart format
            ChartGroupDoc group = context.chartDoc.getChartGroup((int) context.chartOptions.groupIndex);
            // Otherwise it is the depth of the group's last format, so the group must already hold
            // one.
            ChartFormatDoc instance = group.getChartFormat(group.chartFormats.size() - 1);
            instance.chart3D.gapDepth = value;
        }
    }

}
