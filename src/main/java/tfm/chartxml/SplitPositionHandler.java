/*
 * Parses "val" as a double and stores it in the BopPopRec of the current group's newest chart
 * format. The record's type decides which field receives it.
 */
package tfm.chartxml;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import com.tf.cvchart.doc.ChartGroupDoc;
import com.tf.cvchart.doc.rec.charttype.BopPopRec;

import org.xml.sax.Attributes;

class SplitPositionHandler extends ElementHandler {

  private final ChartXmlReader context;


  SplitPositionHandler(ChartXmlReader reader) {
    this.context = reader;
  }


  @Override
  public void startElement(String uri, Attributes attrs) {
    double popValue;
    try {
      // Text that cannot be parsed is logged as a warning and leaves the record untouched. A
      // missing attribute passes null, which Double.parseDouble rejects with NullPointerException
      // rather than NumberFormatException.
      popValue = Double.parseDouble(attrs.getValue("val"));
    } catch (NumberFormatException nfe) {
      CategoryLog.warn(LogCategory.CALC, nfe.getMessage(), nfe);
      return;
    }
    ChartGroupDoc chartGroup = context.chartDoc.getChartGroup((int) context.chartOptions.groupIndex);
    BopPopRec record = (BopPopRec)(chartGroup.getChartFormat(chartGroup.chartFormats.size() - 1).getChartTypeRec());
    // Type 0 truncates into param1 (3.7 becomes 3), type 1 keeps the full double in value, type 2
    // truncates into param2, and any other type stores nothing.
    if (record.getType() == 0) {
      record.param1 = (short)(popValue);
    } else if (record.getType() == 1) {
      record.value = popValue;
    } else if (record.getType() == 2) {
      record.param2 = (short)(popValue);
    }
  }

}
