package tfm.chartxml;

import org.xml.sax.Attributes;

class DateAxisHandler extends ElementHandler {
   private final ChartXmlReader reader;

   DateAxisHandler(ChartXmlReader reader) {
      this.reader = reader;
   }

   @Override
   public void startElement(String uri, Attributes attrib) {
      String value = attrib.getValue("val");
      boolean valueBoolean = CellStyleConverter.isTrueValue(value);
      // dateAxisFlag changes only under dateAx, while axisFlag takes the same value under any
      // parent.
      if(this.reader.getParentName().equals("dateAx")) {
         this.reader.chartDoc.getChartGroup((int)this.reader.chartOptions.groupIndex).getAxis().options.dateAxisFlag = valueBoolean;
      }

      this.reader.chartDoc.getChartGroup((int)this.reader.chartOptions.groupIndex).getAxis().options.axisFlag = valueBoolean;
   }
}
