/*
 * Collects paragraph-level children that share one set of borders and writes them wrapped in a
 * wx:pBdrGroup element: the borders first, then each child in insertion order. Children are added
 * with addChild before writing. write simply delegates to writeProps and ignores the section
 * properties it is given. When assertions are enabled, writeProps also checks that every field
 * opened in the children's runs is closed within the group.
 */
package tfm.bordersxml;

import com.tf.write.filter.Assertions;
import com.tf.write.filter.xmlmodel.wordml.ChildWriter;
import com.tf.write.filter.xmlmodel.wordml.FieldInstrText;
import com.tf.write.filter.xmlmodel.wordml.FldChar;
import com.tf.write.filter.xmlmodel.wordml.IWordMLElt;
import com.tf.write.filter.xmlmodel.wordml.Paragraph2;
import com.tf.write.filter.xmlmodel.wordml.Run;
import com.tf.write.filter.xmlmodel.wordml.W_sectPr;
import com.tf.write.filter.xmlmodel.wordml.WordDocumentWriter;

import java.util.Enumeration;
import java.util.Vector;

import tfm.xml.XmlWriter;

public class ParaBorderGroup implements ChildWriter {

   /**
    * Children in insertion order; addChild refuses nested groups when assertions are on.
    */
   private Vector         children = new Vector();
   public BorderSides     borders  = null;
   /**
    * Set through setHidden; when true, an XML comment StartFragment is written just before the
    * group element.
    */
   private boolean       startFragment = false;
   
   @Override
   public void writeProps(WordDocumentWriter doc, XmlWriter w) {

      if (Assertions.enabled)
         Assertions.check(borders != null, true);
      if (Assertions.enabled)
         Assertions.check(children.size() > 0, true);
      if (startFragment)
         w.writeComment("StartFragment");
      
      w.startElement("wx:pBdrGroup");
      if (borders != null) {
         borders.writeProps(doc, w);
      }

      // checks that every field begun in the children is also ended
      if (Assertions.enabled) {
         // fldEnded starts true. A run whose last content is field character type 0 must find it
         // true and clears it. Type 2 must find it false and sets it back. Type 1 and instruction
         // text must come while it is false. For example, runs 0, text, 1, 2 pass, while 0
         // followed by 0 fails at the second run. Only the last content of each run and only
         // direct Paragraph2 children are inspected.
         boolean fldEnded = true;
         for (int i = 0; i < children.size(); i++) {
            ChildWriter child = (ChildWriter) children.elementAt(i);
            if (child instanceof Paragraph2) {
               Enumeration e = ((Paragraph2) child).getRuns();
               while (e.hasMoreElements()) {
                  IWordMLElt elt = (IWordMLElt) e.nextElement();
                  if (elt instanceof Run) {
                     Run run = (Run) elt;
                     if (run.getLastContent() instanceof FldChar) {
                        FldChar fld = (FldChar) run.getLastContent();
                        if (fld.getFldCharType().intValue() == 0) {
                           if (Assertions.enabled)
                              Assertions.verify(fldEnded == true);
                           fldEnded = false;
                        } else if (fld.getFldCharType().intValue() == 2) {
                           if (Assertions.enabled)
                              Assertions.verify(fldEnded == false);
                           fldEnded = true;
                        } else if (fld.getFldCharType().intValue() == 1) {
                           if (Assertions.enabled)
                              Assertions.verify(fldEnded == false);
                        }
                     }
                  } else if (elt instanceof FieldInstrText) {
                     if (Assertions.enabled)
                        Assertions.verify(fldEnded == false);
                  }
               }
            }
         }
         if (Assertions.enabled)
            Assertions.verify(fldEnded == true);
      }

      for (int i = 0; i < children.size(); i++) {
         ((ChildWriter) children.elementAt(i)).writeProps(doc, w);
      }

      w.endElement();
   }

   @Override
   public void write(WordDocumentWriter doc, XmlWriter w, W_sectPr sectionProps) {
      writeProps(doc, w);
   }

   public void addChild(ChildWriter child) {
      if (Assertions.enabled)
         Assertions.check(!(child instanceof ParaBorderGroup),
        	        true);
      children.addElement(child);
   }

	@Override
	public void setHidden(boolean hidden) {
		this.startFragment = hidden;		
	}

}
