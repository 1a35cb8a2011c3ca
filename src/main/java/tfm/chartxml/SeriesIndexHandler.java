/*
 * Parses val as a short index and routes it by parent. A ser parent sets the options' series
 * index, the last series' data format and the last chart format of the current group. dPt, dLbl
 * and bandFmt set the point index, and legendEntry sets the options' series index. The reader's
 * seriesIndex keeps the largest value seen.
 */
package tfm.chartxml;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;

import org.xml.sax.Attributes;

/**
 * Records the index of the chart series, or point index.
 */
class SeriesIndexHandler extends ElementHandler {
  /** The parent ChartXmlReader. */
  private final ChartXmlReader context;

  /** Constructor - creates a new SeriesIndexHandler object.
   * 
   * @param context The parent ChartXmlReader.
   */
  SeriesIndexHandler(ChartXmlReader context) {
    this.context = context;
  }

  /** {@inheritDoc} */
  @Override
  public void startElement(String uri, Attributes attributes) {
    // When indexes are fixed, val is not parsed at all.
    if (context.chartOptions.indexFixed) {
      // Fixed indexes
      return;
    }
    short value;
    try {
      value = Short.parseShort(attributes.getValue("val"));
    } catch (NumberFormatException e) {
      CategoryLog.error(LogCategory.CALC, e.getMessage(), e);
      return;
    }

    if (context.getParentName().equals("ser")) {
      context.chartOptions.seriesIndex = value;
      context.chartDoc.getSeries(context.chartDoc.getSeriesCount() - 1).seriesFormat.getDataFormatRec().seriesIndex = value;
      context.chartDoc
          .getChartGroup(((int) context.chartOptions.groupIndex))
          .getChartFormat(
              context.chartDoc.getChartGroup(((int) context.chartOptions.groupIndex)).chartFormats.size() - 1).dataFormat.getDataFormatRec().seriesIndex = value;
    } else if (context.getParentName().equals("dPt") || context.getParentName().equals("dLbl")
        || context.getParentName().equals("bandFmt")) {
      context.chartOptions.pointIndex = value;
    } else if (context.getParentName().equals("legendEntry")) {
      context.chartOptions.seriesIndex = value;
    }
    // This runs for every parent, even an unrecognised one; for example, a dPt index of 7 after a
    // series index of 3 raises it to 7.
    if (context.seriesIndex < value) {
      context.seriesIndex = value;
    }
  }
}
