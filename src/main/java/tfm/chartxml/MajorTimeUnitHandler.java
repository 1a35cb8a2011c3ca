package tfm.chartxml;

import com.tf.cvchart.doc.AxisDoc;
import com.tf.cvchart.doc.rec.AxcExtRec;

import org.xml.sax.Attributes;

/**
 * Sets the unit value for day, month or year.
 */
class MajorTimeUnitHandler extends ElementHandler {
  /** The parent ChartXmlReader. */
  private final ChartXmlReader context;

  /** Constructor - creates a new MajorTimeUnitHandler object.
   * 
   * @param context The parent ChartXmlReader.
   */
  MajorTimeUnitHandler(ChartXmlReader context) {
    this.context = context;
  }

  /** {@inheritDoc} */
  @Override
  public void startElement(String uri, Attributes attributes) {
    // Defaults to 0 for days. A missing or unrecognised val also gives 0.
    int unit = 0;

    String value = attributes.getValue("val");
    if (value != null && !value.equals("days")) {
      if (value.equals("months")) {
        unit = 1;
      } else if (value.equals("years")) {
        unit = 2;
      }
    }

    AxisDoc axis = context.chartDoc.getChartGroup((int) context.chartOptions.groupIndex).getCategoryAxis();
    if (axis != null) {
      // The extension record is created on demand. With no category axis, nothing is set.
      if (axis.axcExt == null) {
        axis.axcExt = new AxcExtRec();
      }
      axis.axcExt.baseUnit = (short) unit;
    }

  }
}
