/*
 * Reads the l, t, r and b percentage attributes into a QuadRecord and installs it as the stretch
 * rectangle of the fill format held in the parse state.
 */
package app.drawing.xml.handlers;

import com.tf.drawing.FillFormat;

import org.xml.sax.Attributes;

import tfm.model.FillStretch;
import tfm.model.QuadRecord;
import app.drawing.schema.Percentage;

class FillRectHandler extends TagHandlerBase {
   public FillRectHandler(DrawingXmlHandler xmlHandler) {
      super(xmlHandler, new String[0]);
   }

   @Override
   public void start(String name, Attributes attr) {
      QuadRecord temp = new QuadRecord();
      // Each edge is set only when its attribute is present, so a missing edge keeps the value a
      // new QuadRecord starts with.
      if (attr.getValue("l") != null) {
         temp.setLeft(Percentage.parse(attr.getValue("l")));
      }

      if (attr.getValue("t") != null) {
         temp.setTop(Percentage.parse(attr.getValue("t")));
      }

      if (attr.getValue("r") != null) {
         temp.setRight(Percentage.parse(attr.getValue("r")));
      }

      if (attr.getValue("b") != null) {
         temp.setBottom(Percentage.parse(attr.getValue("b")));
      }

      // The state must already hold a fill format. Any earlier stretch on that format is replaced.
      FillFormat fillFormat = this.getState().getFillFormat();
      FillStretch brush = new FillStretch();
      brush.fillRect = temp;
      fillFormat.setStretch(brush);
   }
}
