/*
 * Parses val as a double and stores it as the major unit of an axis in the current group, turning
 * automatic major units off. A dateAx parent writes to the category axis' extension record, and a
 * valAx parent writes to the value axis' range. Other parents are ignored, and an unparsable val
 * is logged.
 */
package tfm.chartxml;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import com.tf.cvchart.doc.rec.ValueRangeRec;

import org.xml.sax.Attributes;

/**
 * Sets the major unit of a date or value axis.
 */
class MajorUnitHandler extends ElementHandler {
  /** The parent ChartXmlReader. */
  private final ChartXmlReader context;

  /** Constructor - creates a new MajorUnitHandler object.
   * 
   * @param context The parent ChartXmlReader.
   */
  MajorUnitHandler(ChartXmlReader context) {
    this.context = context;
  }

  /** {@inheritDoc} */
  @Override
  public void startElement(String uri, Attributes attributes) {
    double value;
    try {
      value = Double.parseDouble(attributes.getValue("val"));
    } catch (NumberFormatException e) {
      CategoryLog.error(LogCategory.CALC, e.getMessage(), e);
      return;
    }

    if (context.getParentName().equals("dateAx")) {
      // The cast truncates toward zero, so 2.9 becomes 2. axcExt must already exist, since it is
      // dereferenced without a check.
      context.chartDoc.getChartGroup((int) context.chartOptions.groupIndex).getCategoryAxis().axcExt.majorUnit = (int) value;
      context.chartDoc.getChartGroup((int) context.chartOptions.groupIndex).getCategoryAxis().axcExt.autoMajor = false;
    } else if (context.getParentName().equals("valAx")) {
      // Unlike axcExt, a missing value range is created on demand.
      if (context.chartDoc.getChartGroup((int) context.chartOptions.groupIndex).getValueAxis().valueRange == null) {
        context.chartDoc.getChartGroup((int) context.chartOptions.groupIndex).getValueAxis().valueRange = new ValueRangeRec();
      }
      context.chartDoc.getChartGroup((int) context.chartOptions.groupIndex).getValueAxis().valueRange.majorUnit = value;
      context.chartDoc.getChartGroup((int) context.chartOptions.groupIndex).getValueAxis().valueRange.autoMajorUnit = false;
    }
  }
}
