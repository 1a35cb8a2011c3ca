/*
 * Gathers the children of one document section and writes them as a wx:sect element. The section
 * properties go either to the last child or after all children, depending on the section's
 * position in the document. Children arrive through addChild, which routes them into an open
 * border group when one exists and otherwise into the section's own list. writeSection is the only
 * output path and frees the block's state at the end, so it is meant to be called once, after all
 * children have been added.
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

import app.convert2.Hideable;
import app.convert2.Renderable;
import tfm.xml.XmlWriter;

public class SectionBlock implements ChildWriter, Hideable, Renderable {

   private Vector children = new Vector();
   /**
    * Section properties for this block, created empty with the block; writeSection either passes
    * them to the last child or writes them itself.
    */
   public W_sectPr sectPr  = new W_sectPr();

   private ParaBorderGroup openBdrGroup = null;
   private boolean startFragment = false;
   
   /**
    * Called at the end of writeSection. Afterwards children and sectPr are null, so childCount,
    * addChild and the child accessors can no longer be used on this block.
    */
   private void reset() {
      children.clear();
      children = null;
      sectPr = null;
      openBdrGroup = null;
   }

   public int childCount() {
      return children.size();
   }

   /**
    * Not used; a section is written with writeSection.
    * 
    * @param doc
    * @param w
    */
   @Override
   public void writeProps(WordDocumentWriter doc, XmlWriter w) {
      if (Assertions.enabled)
         Assertions.checkWithMessage(false, "사용하지 않음", true); // this method should not be called.
   }

   public void writeSection(WordDocumentWriter doc, XmlWriter w, int index, int total) {

     if (startFragment)
        w.writeComment("StartFragment");   
     
     w.startElement("wx:sect");

      if (Assertions.enabled)
         Assertions.check(sectPr != null, true);
      if (Assertions.enabled)
         Assertions.check(children.size() > 0, true);
      if (Assertions.enabled)
         Assertions.checkWithMessage(!hasOpenBdrGroup(), "The last pBdrGroup is not closed...", true);

      // checks that every field begun in the children is also ended
      if (Assertions.enabled) {
         // Same balance check as in ParaBorderGroup, with the flag inverted: type 0 needs no
         // pending field and opens one, and type 2 needs one pending and closes it. Paragraphs
         // inside a border group are not direct children here, so only that group checks them.
         boolean fldPending = false;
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
                              Assertions.verify(fldPending == false);
                           fldPending = true;
                        } else if (fld.getFldCharType().intValue() == 2) {
                           if (Assertions.enabled)
                              Assertions.verify(fldPending == true);
                           fldPending = false;
                        } else if (fld.getFldCharType().intValue() == 1) {
                           if (Assertions.enabled)
                              Assertions.verify(fldPending == true);
                        }
                     }
                  } else if (elt instanceof FieldInstrText) {
                     if (Assertions.enabled)
                        Assertions.verify(fldPending == true);
                  }
               }
            }
         }
         Assertions.verify(fldPending == false);
      }

      // Only the last section (index + 1 == total) writes sectPr itself after its children; in any
      // other section the last child receives sectPr through write. For example, with total 3,
      // sections 0 and 1 hand sectPr to their last child, and section 2 writes it before closing
      // wx:sect.
      boolean writeSectPr = (total == index + 1);
      for (int i = 0; i < children.size(); i++) {
         ChildWriter child = (ChildWriter) children.elementAt(i);
         if (!writeSectPr && i + 1 == children.size())
            child.write(doc, w, sectPr);
         else
            child.writeProps(doc, w);
      }

      if (writeSectPr) {
         if (Assertions.enabled)
            Assertions.verify(sectPr != null);
         if (sectPr != null)
            sectPr.writeProps(doc, w);
      }

      w.endElement();

      reset();
   }

   @Override
   public void write(WordDocumentWriter doc, XmlWriter w, W_sectPr sectionProps) {
   }

   public void addChild(ChildWriter tb) {
      if (Assertions.enabled)
         Assertions.checkWithMessage(!(tb instanceof ParaBorderGroup),
            "HPBdrGroup instances cannot be inserted into the HParagraphVector directly, though they implement IParaElt. " +
            "Use method beginBdrGroup in order to insert a new HPBdrGroup instance...",
            true);

      // While a border group is open, new children go into it instead of this list, so they are
      // written inside that group's element.
      if (hasOpenBdrGroup()) {
         openBdrGroup.addChild(tb);
      }
      else {
         children.addElement(tb);
      }
   }

   @Override
   public void setHidden(boolean hidden) {
     this.startFragment = hidden;
   }
   
   public boolean hasOpenBdrGroup() {
      return (openBdrGroup != null);
   }

   public ChildWriter firstChild() {
      return (children.size() == 0 ? null : (ChildWriter) children.elementAt(0));
   }

   public ChildWriter lastChild() {
      return (children.size() == 0 ? null : (ChildWriter) children.elementAt(children.size() - 1));
   }

   public Vector getChildren(){
     return children;
   }
}
