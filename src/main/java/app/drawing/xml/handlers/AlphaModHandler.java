/*
 * Adds an alpha operation, built from the percent in the tag's val attribute, to the colour
 * operation group in the shared parse state. A tag without val adds nothing.
 */
package app.drawing.xml.handlers;

import com.tf.drawing.color.operations.ColorOperations;
import com.tf.drawing.color.operations.GroupColorOperation;

import org.xml.sax.Attributes;

import app.drawing.schema.PercentWrap;

class AlphaModHandler extends TagHandlerBase {
   public AlphaModHandler(DrawingXmlHandler xmlHandler) {
      super(xmlHandler, new String[0]);
   }

   @Override
   public void start(String name, Attributes attr) {
      if (attr.getValue("val") != null) {
         float outPercent = PercentWrap.parse(attr.getValue("val")).getValue().getPercent();
         // The group is created on first use and stored in the state, so each later operation on
         // the same colour joins it in tag order.
         GroupColorOperation colorOp = this.getState().getColorOp();
         if (colorOp == null) {
            colorOp = new GroupColorOperation();
            this.getState().setColorOp(colorOp);
         }

         colorOp.add(ColorOperations.alpha(outPercent));
      }

   }
}
