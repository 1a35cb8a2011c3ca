/*
 * Copies a size from an extent element's cx and cy attributes into the shared parse state,
 * branching on the enclosing tag. Under xfrm it feeds both the shape's integer path bounds and the
 * float bounds, under txXfrm only the float bounds, and under extLst it records a uri instead. Any
 * other parent leaves the state untouched.
 */
package app.drawing.xml.handlers;

import com.tf.drawing.PathTransformer;
import com.tf.drawing.openxml.drawingml.defaultImpl.FloatRectangularBounds;

import java.awt.Rectangle;

import org.xml.sax.Attributes;

import tfm.model.NameRecord;

class ExtentHandler extends TagHandlerBase {
   public ExtentHandler(DrawingXmlHandler xmlHandler) {
      super(xmlHandler, new String[0]);
   }

   @Override
   public void start(String name, Attributes attr) {
      String parentTag = this.getParentTag2();
      long width;
      long height;
      float wid;
      float hit;
      PathTransformer shape;
      // Under extLst only the uri is recorded. This needs the holder that the scene3d handler
      // creates on start.
      if (parentTag.equals("extLst")) {
         NameRecord namedColor = new NameRecord();
         if (attr.getValue("uri") != null) {
            namedColor.name = attr.getValue("uri");
         }

         this.getState().getExtensionHolder().addColor(namedColor);
      } else if (parentTag.equals("xfrm")) {
         // cx and cy are EMU. The path bounds keep the raw EMU cast to int, while the float bounds
         // get the converted value. A missing attribute gives zero, and a non-integer value throws
         // NumberFormatException.
         width = 0L;
         if (attr.getValue("cx") != null) {
            width = Long.parseLong(attr.getValue("cx"));
            wid = tfm.vml.UnitConverter.convert(Double.toString((double)width), tfm.vml.UnitConstants.emu);
         } else {
            wid = 0.0F;
         }

         height = 0L;
         if (attr.getValue("cy") != null) {
            height = Long.parseLong(attr.getValue("cy"));
            hit = tfm.vml.UnitConverter.convert(Double.toString((double)height), tfm.vml.UnitConstants.emu);
         } else {
            hit = 0.0F;
         }

         shape = this.getState().getShape();
         if (shape != null) {
            // The origin is fixed at 0,0, so only the size comes from this element. A cx or cy
            // above 2147483647 wraps when cast to int.
            shape.setBounds(new Rectangle(0, 0, (int)width, (int)height));
         }

         FloatRectangularBounds bounds = this.getState().getBounds();
         if (bounds != null) {
            bounds.setWidth(wid);
            bounds.setHeight(hit);
         }
      } else if (parentTag.equals("txXfrm")) {
         float textWid = 0.0F;
         wid = 0.0F;
         if (attr.getValue("cx") != null) {
            // A missing cx or cy leaves that dimension at zero. Unlike the xfrm branch, the raw
            // EMU values are not stored anywhere.
            width = Long.parseLong(attr.getValue("cx"));
            textWid = tfm.vml.UnitConverter.convert(Double.toString((double)width), tfm.vml.UnitConstants.emu);
         }

         if (attr.getValue("cy") != null) {
            height = Long.parseLong(attr.getValue("cy"));
            // Despite its name, wid holds the converted cy here, and it becomes the height below.
            wid = tfm.vml.UnitConverter.convert(Double.toString((double)height), tfm.vml.UnitConstants.emu);
         }

         // This is the bounds object the state currently holds, the same getter the xfrm branch
         // writes through. If both extents reach one object, the one parsed later sets the size.
         FloatRectangularBounds textBounds = this.getState().getBounds();
         if (textBounds != null) {
            textBounds.setWidth(textWid);
            textBounds.setHeight(wid);
         }
      }

   }
}
