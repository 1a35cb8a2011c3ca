package tfm.chartxml;

import com.tf.cvchart.doc.ChartFormatDoc;
import com.tf.cvchart.doc.ChartGroupDoc;
import com.tf.cvchart.doc.DataFormatDoc;
import com.tf.cvchart.doc.rec.SerFmtRec;
import com.tf.cvchart.doc.rec.charttype.BarRec;

import org.xml.sax.Attributes;

/**
 * Starts a bar format in the current group. A missing or empty val is treated as "col".
 */
class BarChartHandler extends ElementHandler {
    private final ChartXmlReader context;

    BarChartHandler(ChartXmlReader cr) {
        this.context = cr;
    }

    @Override
    public void startElement(String uri, Attributes attributes) {
        String val = attributes.getValue("val");
        if (val == null || val.length() == 0) {
            val = "col";
        }
        this.context.chartOptions.setGroupType((byte)0, val);
        ChartFormatDoc format = new ChartFormatDoc(this.context.chartDoc);
        format.formatRec.index = this.context.chartOptions.seriesIndex;
        format.setChartType(new BarRec());
        // Only a bar3DChart parent makes the format 3D.
        if (this.context.getParentName().equals("bar3DChart")) {
            format.setThreeD(true);
            format.threeDFormat = this.context.createGroupFormat((byte)0);
        }
        format.setTypeCode((byte)0);
        // Each format gets its own data format with a fresh series format, and a gap width of 150.
        format.dataFormat = new DataFormatDoc(this.context.chartDoc);
        format.dataFormat.serFmt = new SerFmtRec();
        ((BarRec)format.getChartType()).gapWidth = 150;
        this.context.chartDoc.getGroup((int)this.context.chartOptions.currentIndex).addFormat(format);
        ChartGroupDoc group = this.context.chartDoc.getGroup((int)this.context.chartOptions.currentIndex);
        if (group.getFormat(group.formats.size() - 1).getChartType() instanceof BarRec) {
            // "col" leaves the bar unstacked. "bar" sets the stacked flag and marks the chart
            // horizontal. Any other value keeps the BarRec default.
            if (val.equals("col")) {
                ((BarRec)group.getFormat(group.formats.size() - 1).getChartType()).setStacked(false);
            } else if (val.equals("bar")) {
                ((BarRec)group.getFormat(group.formats.size() - 1).getChartType()).setStacked(true);
                this.context.chartOptions.horizontalBar = true;
            }
        }
    }
}
