/*
 * Sets the tick-label position of one axis in the current chart group from "val", treating a
 * missing or empty value as "nextTo". The parent element picks the axis: catAx and dateAx share
 * the category axis, serAx selects the series axis and valAx the value axis. Before that, a "none"
 * value under a category or date axis also adjusts every radar and radar-area format in the group.
 */
package tfm.chartxml;

import com.tf.cvchart.doc.AxisDoc;
import com.tf.cvchart.doc.ChartGroupDoc;
import com.tf.cvchart.doc.rec.TickRec;
import com.tf.cvchart.doc.rec.charttype.RadarAreaRec;
import com.tf.cvchart.doc.rec.charttype.RadarRec;

import org.xml.sax.Attributes;

class TickLabelPositionHandler extends ElementHandler {

  private final ChartXmlReader context;


  TickLabelPositionHandler(ChartXmlReader reader) {
    this.context = reader;
  }


  @Override
  public void startElement(String uri, Attributes attrs) {
    AxisDoc axisEnum;
    String tickPosValue = attrs.getValue("val");
    if (null == tickPosValue || tickPosValue.length() == 0) {
      tickPosValue = "nextTo";
    }
    ChartGroupDoc chartGroup = context.chartDoc.getChartGroup((int) context.chartOptions.groupIndex);
    boolean hasRadarChart = false;
    // Every format in the group is scanned, and one radar or radar-area format is enough to
    // trigger the adjustment.
    for (int alpha = 0; alpha < chartGroup.chartFormats.size(); ++alpha) {
      if (chartGroup.getChartFormat(alpha).getChartTypeRec() instanceof RadarRec || chartGroup.getChartFormat(alpha).getChartTypeRec() instanceof RadarAreaRec) {
        hasRadarChart = true;
      }
    }
    // Hidden category labels on a radar chart also turn off its radar-specific flag.
    if (hasRadarChart && (context.getParentName().equals("catAx") || context.getParentName().equals("dateAx"))
        && tickPosValue.equals("none")) {
      // Formats of any other chart type in the group are left alone.
      for (int alpha = 0; alpha < chartGroup.chartFormats.size(); ++alpha) {
        if (chartGroup.getChartFormat(alpha).getChartTypeRec() instanceof RadarRec) {
          ((RadarRec) chartGroup.getChartFormat(alpha).getChartTypeRec()).setMarkers(false);
        } else if (chartGroup.getChartFormat(alpha).getChartTypeRec() instanceof RadarAreaRec) {
          ((RadarAreaRec) chartGroup.getChartFormat(alpha).getChartTypeRec()).setFilled(false);
        }
      }
    }
    if (context.getParentName().equals("catAx") || context.getParentName().equals("dateAx")) {
      axisEnum = chartGroup.getCategoryAxis();
    } else if (context.getParentName().equals("serAx")) {
      axisEnum = chartGroup.getSeriesAxis();
    } else if (context.getParentName().equals("valAx")) {
      axisEnum = chartGroup.getValueAxis();
    } else {
      // Any other parent changes nothing, since the radar step above also requires catAx or
      // dateAx.
      return;
    }
    // The axis gets a default tick record only when it has none, so its other tick settings
    // persist.
    if (axisEnum.tick == null) {
      axisEnum.tick = new TickRec((byte) 2, (byte) 0, (byte) 3);
    }
    // The mapping is high to 2, low to 1, nextTo to 3 and none to 0; for example, a missing "val"
    // becomes "nextTo" and yields 3. An unrecognised value keeps the existing labelPosition.
    if (tickPosValue.equals("high")) {
      axisEnum.tick.labelPosition = 2;
    } else if (tickPosValue.equals("low")) {
      axisEnum.tick.labelPosition = 1;
    } else if (tickPosValue.equals("nextTo")) {
      axisEnum.tick.labelPosition = 3;
    } else if (tickPosValue.equals("none")) {
      axisEnum.tick.labelPosition = 0;
    }
  }

}
