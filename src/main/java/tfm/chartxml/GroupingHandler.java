/*
 * Reads the grouping val and sets the stacked and percent flags on the chart type record of the
 * last chart format in the current group. The parent element picks the record kind: AreaRec for
 * area charts, LineRec for line charts, and BarRec for bar charts. For bar3DChart it also sets the
 * clustered flag of the group's 3D record. Both stacked forms also set a format type, while any
 * other value clears both flags and leaves the format type as it was. Under any other parent,
 * nothing changes.
 */
package tfm.chartxml;

import com.tf.cvchart.doc.ChartFormatDoc;
import com.tf.cvchart.doc.ChartGroupDoc;
import com.tf.cvchart.doc.rec.charttype.AreaRec;
import com.tf.cvchart.doc.rec.charttype.BarRec;
import com.tf.cvchart.doc.rec.charttype.LineRec;

import org.xml.sax.Attributes;

/**
 * Applies the OOXML chart grouping to the current chart format.
 */
class GroupingHandler extends ElementHandler {
  /** The parent ChartXmlReader */
  private final ChartXmlReader context;

  /** Constructor - creates a new GroupingHandler object
   * 
   * @param context
   *          The parent ChartXmlReader.
   */
  GroupingHandler(ChartXmlReader context) {
    this.context = context;
  }

  /** {@inheritDoc} */
  @Override
  public void startElement(String uri, Attributes attributes) {
    String val = attributes.getValue("val");
    // A missing val becomes empty so the equals checks below still run, and it then falls into the
    // unstacked branch.
    if (val == null) {
      val = "";
    }

    // Works on the last format added to the group, so the chart-type handler for this group must
    // run first. The casts below assume that its record matches the parent name.
    ChartGroupDoc groupDoc = context.chartDoc.getChartGroup((int) context.chartOptions.groupIndex);
    ChartFormatDoc formatDoc = groupDoc.getChartFormat(groupDoc.chartFormats.size() - 1);
    if (context.getParentName().equals("area3DChart") || context.getParentName().equals("areaChart")) {
      if (val.equals("stacked")) {
        ((AreaRec) formatDoc.getChartTypeRec()).setStacked(true);
        ((AreaRec) formatDoc.getChartTypeRec()).setPercent(false);
        // Format type 7 is set only for the stacked forms of an area chart; the unstacked branch
        // leaves the format type untouched.
        formatDoc.setFormatType((byte) 7);
      } else if (val.equals("percentStacked")) {
        ((AreaRec) formatDoc.getChartTypeRec()).setStacked(true);
        ((AreaRec) formatDoc.getChartTypeRec()).setPercent(true);
        formatDoc.setFormatType((byte) 7);
      } else {
        ((AreaRec) formatDoc.getChartTypeRec()).setStacked(false);
        ((AreaRec) formatDoc.getChartTypeRec()).setPercent(false);
      }
    } else if (context.getParentName().equals("line3DChart") || context.getParentName().equals("lineChart")) {
      // For lines, both stacked forms set stacked; they differ only in the percent flag.
      if (val.equals("stacked")) {
        ((LineRec) formatDoc.getChartTypeRec()).setStacked(true);
        ((LineRec) formatDoc.getChartTypeRec()).setPercent(false);
        formatDoc.setFormatType((byte) 3);
      } else if (val.equals("percentStacked")) {
        ((LineRec) formatDoc.getChartTypeRec()).setStacked(true);
        ((LineRec) formatDoc.getChartTypeRec()).setPercent(true);
        formatDoc.setFormatType((byte) 3);
      } else {
        ((LineRec) formatDoc.getChartTypeRec()).setStacked(false);
        ((LineRec) formatDoc.getChartTypeRec()).setPercent(false);
      }
    } else if (context.getParentName().equals("barChart")) {
      // For bars, both stacked forms set stacked; they differ only in the percent flag.
      if (val.equals("stacked")) {
        ((BarRec) formatDoc.getChartTypeRec()).setStacked(true);
        ((BarRec) formatDoc.getChartTypeRec()).setPercent(false);
        formatDoc.setFormatType((byte) 1);
      } else if (val.equals("percentStacked")) {
        ((BarRec) formatDoc.getChartTypeRec()).setStacked(true);
        ((BarRec) formatDoc.getChartTypeRec()).setPercent(true);
        formatDoc.setFormatType((byte) 1);
      } else {
        ((BarRec) formatDoc.getChartTypeRec()).setStacked(false);
        ((BarRec) formatDoc.getChartTypeRec()).setPercent(false);
      }
    } else if (context.getParentName().equals("bar3DChart")) {
      // For 3D bars, clustered is a value of its own. Only clustered sets the 3D clustered flag,
      // and both stacked forms clear it.
      if (val.equals("stacked")) {
        groupDoc.get3DRec().setClustered(false);
        ((BarRec) formatDoc.getChartTypeRec()).setStacked(true);
        ((BarRec) formatDoc.getChartTypeRec()).setPercent(false);
        formatDoc.setFormatType((byte) 1);
      } else if (val.equals("percentStacked")) {
        groupDoc.get3DRec().setClustered(false);
        ((BarRec) formatDoc.getChartTypeRec()).setStacked(true);
        ((BarRec) formatDoc.getChartTypeRec()).setPercent(true);
        formatDoc.setFormatType((byte) 1);
      } else if (val.equals("clustered")) {
        groupDoc.get3DRec().setClustered(true);
        ((BarRec) formatDoc.getChartTypeRec()).setStacked(false);
        ((BarRec) formatDoc.getChartTypeRec()).setPercent(false);
      } else {
        // Any other value, including an empty val, gives an unclustered, unstacked 3D bar.
        groupDoc.get3DRec().setClustered(false);
        ((BarRec) formatDoc.getChartTypeRec()).setStacked(false);
        ((BarRec) formatDoc.getChartTypeRec()).setPercent(false);
      }
    }
  }
}
