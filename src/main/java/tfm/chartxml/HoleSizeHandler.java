package tfm.chartxml;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import com.tf.cvchart.doc.ChartFormatDoc;
import com.tf.cvchart.doc.ChartGroupDoc;
import com.tf.cvchart.doc.rec.charttype.PieRec;

import org.xml.sax.Attributes;

/**
 * Sets the first slice angle (rotation) of a pie chart.
 */
class HoleSizeHandler extends ElementHandler {
  /** The parent ChartXmlReader. */
  private final ChartXmlReader context;

  /** Constructor - Creates a new HoleSizeHandler object.
   * 
   * @param context The parent ChartXmlReader.
   */
  HoleSizeHandler(ChartXmlReader context) {
    this.context = context;
  }

  /** {@inheritDoc} */
  @Override
  public void startElement(String uri, Attributes attributes) {
    short value;
    try {
      // Values outside the short range fail to parse and are logged, and nothing is changed.
      value = Short.parseShort(attributes.getValue("val"));
    } catch (NumberFormatException e) {
      CategoryLog.error(LogCategory.CALC, e.getMessage(), e);
      return;
    }

    // Uses the last format added to the current group. Chart types other than pie ignore the
    // value.
    ChartGroupDoc groupDoc = context.chartDoc.getChartGroup((int) context.chartOptions.groupIndex);
    ChartFormatDoc formatDoc = groupDoc.getChartFormat(groupDoc.chartFormats.size() - 1);
    if (formatDoc.getChartTypeRec() instanceof PieRec) {
      ((PieRec) formatDoc.getChartTypeRec()).explosion = value;
    }
  }
}
