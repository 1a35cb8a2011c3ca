/*
 * Builds a glow effect. start creates a GlowFormat from the rad radius and adds it to the current
 * effect list. end gives that glow the state's fill colour and an opacity derived from the pending
 * colour operations. Both steps take effect only under effectLst.
 */
package app.drawing.xml.handlers;

import com.tf.drawing.EffectList;
import com.tf.drawing.GlowFormat;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;

import org.xml.sax.Attributes;

class GlowHandler extends TagHandlerBase {
   public GlowHandler(DrawingXmlHandler xmlHandler) {
      super(xmlHandler, new String[0]);
   }

   @Override
   public void end(String name) {
      String parentTag = this.getParentTag2();
      if (parentTag.equals("effectLst")) {
         DrawingMLMSOColor color = this.getState().getFillColor();
         GlowFormat shadowObj = this.getState().getEffectList().getGlow();
         shadowObj.setColor(color);
         // takeOpacity consumes the queued operations and returns alpha on a 0–255 scale. An alpha
         // of 0.5 becomes 127, so the opacity is 127/255, about 0.498.
         shadowObj.setOpacity((double)this.getState().takeOpacity() / 255.0D);
      }

      // The colour is cleared under any parent, so it cannot carry over to the next element.
      this.getState().setFillColor((DrawingMLMSOColor)null);
   }

   @Override
   public void start(String name, Attributes attr) {
      long shadowRadius = 0L;
      if (attr.getValue("rad") != null) {
         shadowRadius = Long.parseLong(attr.getValue("rad"));
      }

      GlowFormat shadowObj = new GlowFormat();
      shadowObj.setRadius(shadowRadius);
      String parentTag = this.getParentTag2();
      if (parentTag.equals("effectLst")) {
         this.getState().getEffectList().put(shadowObj);
      }

   }
}
