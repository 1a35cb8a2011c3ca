/*
 * Builds a ParagraphList from a paragraph element. One pPr child is parsed by
 * ParagraphPropertiesContext into the paragraph field. Each child that ParagraphContentContext
 * accepts is wrapped in a group frame begun as "_EG_TextRun" and appended through addRun. One
 * endParaRPr child is parsed by RunPropsHandler into shapeProps.
 */
package drawing.xml.context;

import org.xml.sax.Attributes;

import tfm.model.ParagraphItemHolder;
import tfm.model.ParagraphList;
import tfm.model.ShapeSpec;
import tfm.model.TextRun;
import xml.core.ElementFrame;
import xml.core.ParseContext;

public class Paragraph extends ElementFrame {
   private boolean pPrParsed = false;
   private boolean endParaRPrParsed = false;

   public Paragraph(ParseContext ctx) {
      super(ctx);
   }

   @Override
   public void begin(String name, Attributes attr) {
      super.begin(name, attr);
      this.value = new ParagraphList();
   }

   @Override
   public void childEnded(String name, ElementFrame ctx) {
      if (name.compareTo("pPr") == 0) {
         ((ParagraphList)this.value).paragraph = (TextRun)ctx.getValue();
      }

      if (name.compareTo("_EG_TextRun") == 0) {
         ((ParagraphList)this.value).addRun((ParagraphItemHolder)ctx.getValue());
      }

      if (name.compareTo("endParaRPr") == 0) {
         ((ParagraphList)this.value).shapeProps = (ShapeSpec)ctx.getValue();
      }

   }

   @Override
   public ElementFrame createChild(String name) {
      ElementFrame c = null;
      // pPr is claimed before the run lookup; a second pPr falls through to that lookup instead of
      // getting a new properties frame.
      if (name.compareTo("pPr") == 0 && !this.pPrParsed) {
         ParagraphPropertiesContext paragraphProperties = new ParagraphPropertiesContext(this.getContext());
         c = paragraphProperties;
         paragraphProperties.attachChild(this);
         this.pPrParsed = true;
      } else {
         // A new group frame is made for every child name, so each accepted run gets its own
         // addRun call when it ends.
         ParagraphContentContext paragraphContentContext = new ParagraphContentContext(this.getContext());
         c = paragraphContentContext.findChild(name);
         if (c != null) {
            paragraphContentContext.attachChild(this);
            paragraphContentContext.begin("_EG_TextRun", (Attributes)null);
         } else if (name.compareTo("endParaRPr") == 0 && !this.endParaRPrParsed) {
            // endParaRPr is tried only after the run lookup rejects the name; if this also misses,
            // c stays null.
            RunPropsHandler runPropsHandler = new RunPropsHandler(this.getContext());
            c = runPropsHandler;
            runPropsHandler.attachChild(this);
            this.endParaRPrParsed = true;
         }
      }

      return c;
   }
}
