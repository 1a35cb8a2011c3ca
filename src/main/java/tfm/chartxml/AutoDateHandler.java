package tfm.chartxml;

import com.tf.cvchart.doc.AxisDoc;
import com.tf.cvchart.doc.rec.AxcExtRec;

import org.xml.sax.Attributes;

class AutoDateHandler extends ElementHandler {
   private final ChartXmlReader reader;

   AutoDateHandler(ChartXmlReader reader) {
      this.reader = reader;
   }

   @Override
   public void startElement(String uri, Attributes attrib) {
      String value = attrib.getValue("val");
      boolean valueBoolean = CellStyleConverter.isTrueValue(value);
      // The date axis flag changes only under dateAx, while the automatic date flag takes the same
      // value under any parent.
      AxisDoc axis = this.reader.chartDoc.getChartGroup((int)this.reader.chartOptions.groupIndex).getCategoryAxis();
      if (axis.axcExt == null) {
         axis.axcExt = new AxcExtRec();
      }
      if(this.reader.getParentName().equals("dateAx")) {
         axis.axcExt.dateAxis = valueBoolean;
      }

      axis.axcExt.autoDate = valueBoolean;
   }
}
