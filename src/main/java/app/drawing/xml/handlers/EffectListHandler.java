/*
 * Collects one effect list per element. start puts a fresh EffectList in the shared state for
 * nested handlers such as GlowHandler to fill, and end passes it on according to the tag
 * getParentTag2 returns, then empties the state slot.
 */
package app.drawing.xml.handlers;

import com.tf.drawing.EffectList;
import com.tf.drawing.Shape;
import com.tf.show.doc.text.ParagraphUtils;

import org.xml.sax.Attributes;

class EffectListHandler extends TagHandlerBase {
   public EffectListHandler(DrawingXmlHandler xmlHandler) {
      super(xmlHandler, new String[0]);
   }

   @Override
   public void end(String name) {
      String parentTag = this.getParentTag2();
      EffectList effectList = this.getState().getEffectList();
      // spPr sends the list to the drawing target, grpSpPr to the group property map, rPr or
      // defRPr to the run attributes, and tblPr to the table properties. Under bgPr or any other
      // tag it is not stored here.
      if (parentTag.equals("spPr")) {
         this.getDrawingTarget().setEffectList(effectList);
      } else if (!parentTag.equals("bgPr")) {
         if (parentTag.equals("grpSpPr")) {
            this.getContext().getFilterContext().getGroupProperties().put(Shape.EFFECT_LIST, effectList);
         } else if (!parentTag.equals("rPr") && !parentTag.equals("defRPr")) {
            if (parentTag.equals("tblPr")) {
               this.getContext().getFilterContext().getTableContext().getTableProperties().setEffectList(effectList);
            }
         } else {
            ParagraphUtils.setEffectList(this.getState().getTextAttrs(), effectList);
         }
      }

      this.getState().setEffectList((EffectList)null);
   }

   @Override
   public void start(String name, Attributes attr) {
      this.getState().setEffectList(new EffectList());
   }
}
