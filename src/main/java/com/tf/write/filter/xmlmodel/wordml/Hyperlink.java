/*
 * Writes a w:hlink element whose attributes come from the non-null public fields. Its content is
 * the child writers collected through visit, in the order they were added. Optional StartFragment
 * and EndFragment markers surround the element. setHidden sets the start marker flag and
 * setEnabled sets the end marker flag, so both must be set before writeProps runs.
 */
package com.tf.write.filter.xmlmodel.wordml;

import java.util.Vector;

import com.tf.write.filter.Assertions;

import app.convert2.Visitor;
import tfm.xml.XmlWriter;

/**
 * This class represent the WordML's "hyperlink" element.
 */
public class Hyperlink implements CompositeWriter,  Visitor {

  public String bookmark = null;
  public String target = null;
  public String screenTip = null;
  public String arbLocation = null;
  /**
   * Three states: null omits w:noHistory; otherwise the attribute is written as true or false.
   */
  private Boolean noHistory = null;
  public String destination = null;

  protected Vector children = new Vector();
  
  private boolean startFragment = false;
  private boolean endFragment = false;

  /**
   * Returns null when index is not below the child count; when assertions are enabled, the check
   * also reports it.
   */
  public CompositeWriter getChild(int index) {

    if (Assertions.enabled) {
      Assertions.check(index < getChildCount(), "run 갯수보다 index가 크면 안됩니다!!!!", true);
    }

    return (index < getChildCount() ? (CompositeWriter) children.elementAt(index) : null);

  }

  public Boolean getNoHistory() {
    return noHistory;
  }

  @Override
  public void writeProps(WordDocumentWriter writer, XmlWriter out) {

    if(startFragment){
      out.writeMarker("StartFragment");
    }
    
    out.startElement("w:hlink");

    if (bookmark != null) {
      out.writeAttribute("w:bookmark", bookmark);
    }

    if (target != null) {
      out.writeAttribute("w:target", target);
    }

    if (screenTip != null) {
      out.writeAttribute("w:screenTip", screenTip);
    }

    if (arbLocation != null) {
      out.writeAttribute("w:arbLocation", arbLocation);
    }

    if (getNoHistory() != null) {
      if (getNoHistory()) {
        out.writeAttribute("w:noHistory", "true");
      } else {
        out.writeAttribute("w:noHistory", "false");
      }
    }

    if (destination != null) {
      out.writeAttribute("w:dest", destination);
    }

    // With assertions on, a hyperlink without children is flagged; the element is written in
    // either case.
    if (Assertions.enabled) {
      Assertions.verify(children.size() >= 1, true);
    }

    for (int i = 0; i < children.size(); i++) {
      ((CompositeWriter) children.elementAt(i)).writeProps(writer, out);
    }

    out.endElement();
    
    if(this.endFragment){
      out.writeMarker("EndFragment");
    }

  } // writeProps

  
  @Override
  public void visit(CompositeWriter child){
    children.addElement(child);
  }
  
  @Override
  public void setEnabled(boolean enabled){
    endFragment = enabled;
  }
  
  public int getChildCount(){
    return children.size();
  }
  
  @Override
  public void setHidden(boolean hidden){
    this.startFragment = hidden;
  }
} // Hyperlink
