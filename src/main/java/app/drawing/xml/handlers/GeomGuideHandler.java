package app.drawing.xml.handlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.GeometryGuide;
import com.tf.drawing.openxml.drawingml.defaultImpl.FormulaParser;

import org.xml.sax.Attributes;

class GeomGuideHandler extends TagHandlerBase {
   public GeomGuideHandler(DrawingXmlHandler xmlHandler) {
      super(xmlHandler, new String[0]);
   }

   @Override
   public void start(String name, Attributes attr) {
      GeometryGuide guide = new GeometryGuide();
      if (attr.getValue("name") != null) {
         guide.setName(attr.getValue("name"));
      }

      if (attr.getValue("fmla") != null) {
         guide.setFormula(FormulaParser.parse(attr.getValue("fmla")));
      }

      // gdLst guides need the list set by GuideListHandler, and avLst guides need adjust values set
      // beforehand. Under any other parent the guide is discarded.
      String parentTag = this.getParentTag2();
      if (parentTag.equals("gdLst")) {
         this.getState().getGuides().add(guide);
      } else if (parentTag.equals("avLst")) {
         this.getState().getAdjustValues().add(guide);
      }

   }
}
