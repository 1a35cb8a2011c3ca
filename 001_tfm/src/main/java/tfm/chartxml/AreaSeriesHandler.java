package tfm.chartxml;

import com.tf.cvchart.doc.ChartFormatDoc;
import com.tf.cvchart.doc.DataFormatDoc;
import com.tf.cvchart.doc.rec.SerFmtRec;
import com.tf.cvchart.doc.rec.charttype.AreaRec;

import org.xml.sax.Attributes;

class AreaSeriesHandler extends ElementHandler {
   private final ChartXmlReader reader;

   AreaSeriesHandler(ChartXmlReader reader) {
      this.reader = reader;
   }

   @Override
   public void endElement(String uri) {
      // Advancing at the end gives the next chart format the next order.
      ++this.reader.chartOptions.seriesIndex;
      this.reader.applyFormatsCounted();
   }

   @Override
   public void startElement(String uri, Attributes attrib) {
      // Type code 6 is used for both the chart options and this format.
      this.reader.chartOptions.setChartType((byte)6, null);
      ChartFormatDoc cf = new ChartFormatDoc(this.reader.chartDoc);
      // The order is seriesIndex before its increment, so three in a row from 0 get 0, 1 and 2.
      cf.formatRec.order = this.reader.chartOptions.seriesIndex;
      cf.setChartTypeRec(new AreaRec());
      // Unlike AreaChartHandler, this format is marked customized and takes the reader's stored
      // format.
      cf.setCustomized(true);
      cf.format = this.reader.getFormat((byte)6);
      cf.dataFormat = new DataFormatDoc(this.reader.chartDoc);
      cf.dataFormat.serFmtRec = new SerFmtRec();
      cf.setChartType((byte)6);
      (this.reader.chartDoc.getAxisGroup((int)this.reader.chartOptions.axisGroupIndex)).addChartFormat(cf);
   }
}
