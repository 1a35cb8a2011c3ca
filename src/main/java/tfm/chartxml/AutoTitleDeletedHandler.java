/*
 * When the val attribute reads as true and the chart already has a title, gives that title a new
 * frame, position record and object link and marks its text as automatic; a false value or a chart
 * without a title leaves everything unchanged.
 */
package tfm.chartxml;

import com.tf.cvchart.doc.FrameDoc;
import com.tf.cvchart.doc.TextDoc;
import com.tf.cvchart.doc.rec.ObjectLinkRec;
import com.tf.cvchart.doc.rec.PosRec;

import org.xml.sax.Attributes;

class AutoTitleDeletedHandler extends ElementHandler {
   private final ChartXmlReader reader;

   AutoTitleDeletedHandler(ChartXmlReader reader) {
      this.reader = reader;
   }

   @Override
   public void startElement(String uri, Attributes attrib) {
      String value = attrib.getValue("val");
      boolean valueBoolean = CellStyleConverter.isTrueValue(value);
      if(valueBoolean) {
         TextDoc titleTxt = this.reader.chartDoc.title;
         if(titleTxt != null) {
            // The title's earlier frame, position and object link are replaced by these new
            // records, not merged with them.
            FrameDoc titleFm = new FrameDoc(this.reader.chartDoc);
            titleTxt.frame = titleFm;
            PosRec posRec = new PosRec((short)2, (short)2);
            titleTxt.pos = posRec;
            ObjectLinkRec objLinkRec = new ObjectLinkRec((short)1, (short)0, (short)0);
            titleTxt.objectLink = objLinkRec;
            titleTxt.textRec.autoText = true;
         }
      }

   }
}
