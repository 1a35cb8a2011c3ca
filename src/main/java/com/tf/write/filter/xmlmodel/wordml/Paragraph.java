/*
 * Collects child writers through visit and writes them as the runs of a w:p element, after the
 * paragraph properties when present. write takes optional section properties. When the paragraph
 * has no properties but a section is given, a fresh W_pPr is created and kept so the section can
 * still be written inside it. With assertions enabled, the instance is marked as used, so a second
 * write is flagged.
 */
package com.tf.write.filter.xmlmodel.wordml;

import java.util.Enumeration;
import java.util.Vector;

import com.tf.write.filter.Assertions;

import app.convert2.Visitor;
import tfm.xml.XmlWriter;

public class Paragraph implements ChildWriter, Visitor {

  // 다중 참조를 피하기 위해 한번만 사용된다!!!!!!!!!!!!!!!!!!
  private boolean initialized;

  private boolean startFragment;

  private W_pPr pPr;
  private Vector  runs;

  public Paragraph() {
    initialized = false;
    pPr = null;
    runs = new Vector();
  } // Paragraph

  public Enumeration getRuns() {
    return runs.elements();
  } // getRuns

  /**
   * Same as write with no section properties.
   */
  @Override
  public void writeProps(WordDocumentWriter writer, XmlWriter out) {
    write(writer, out, null);
  }

  @Override
  public void write(WordDocumentWriter writer, XmlWriter output, W_sectPr sectPr) {

   // stream으로 동작하기 때문에 여러번 출력되서는 안됨.
    if (Assertions.enabled) {
      Assertions.check(!initialized, "이미 사용된 instance입니다." + this, true);
      initialized = true;
    }
    
    // This flag is set by setHidden.
    if(startFragment){
      output.writeMarker("StartFragment");
    }
    
    output.startElement("w:p");

    if (pPr != null) {
      pPr.writeWithSection(writer, output, sectPr);
    } else {
      if (sectPr != null) {
        pPr = new W_pPr();
        pPr.writeWithSection(writer, output, sectPr);
      }
    }

    // Runs are written in the order visit added them.
    for (int i = 0; i < runs.size(); i++)
      ((CompositeWriter) runs.elementAt(i)).writeProps(writer, output);

    output.endElement();
  }

  @Override
  public void visit(CompositeWriter child) {
    this.runs.addElement(child);
  }

  public W_pPr getPPr() {
    return pPr;
  }

  
  @Override
  public void setHidden(boolean hidden){
    this.startFragment = hidden;
  }

} // Paragraph
