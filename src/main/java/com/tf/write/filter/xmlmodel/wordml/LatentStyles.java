/*
 * Writes the w:latentStyles element with its defLockedState and latentStyleCount attributes, then
 * each LatentStyleException as a child element in insertion order. The element is closed exactly
 * once: right away when there are no exceptions, or after the exceptions otherwise.
 */
package com.tf.write.filter.xmlmodel.wordml;

import java.util.Enumeration;
import java.util.Vector;

import app.convert2.Renderable;
import tfm.xml.XmlWriter;

public class LatentStyles implements Renderable {

  /**
   * Written unchanged as w:latentStyleCount; this default applies unless a caller assigns the
   * public field.
   */
  public int latentStyleCount = 156;
  public boolean defLockedState = false;
  private Vector exceptions;

  public LatentStyles() {
    exceptions = new Vector();
  }

  private void writeCount(XmlWriter out) {
    out.writeAttribute("w:latentStyleCount", "" + latentStyleCount);
  }

  public int getExceptionCount() {
    return exceptions.size();
  }

  @Override
  public void writeProps(WordDocumentWriter writer, XmlWriter out) {
    out.startElement("w:latentStyles");

    writeDefLockedState(out);
    writeCount(out);

    if (getExceptionCount() == 0) {
      out.endElement();
    } else {
      writeExceptions(writer, out);
    }

    if (getExceptionCount() != 0) {
      out.endElement();
    }
  }

  public void writeDefLockedState(XmlWriter out) {
    if (defLockedState) {
      out.writeAttribute("w:defLockedState", "on");
    } else {
      out.writeAttribute("w:defLockedState", "off");
    }
  }

  public void writeExceptions(WordDocumentWriter writer, XmlWriter out) {
    Enumeration elements = exceptions.elements();
    while (elements.hasMoreElements()) {
      LatentStyleException e = (LatentStyleException) elements.nextElement();
      e.writeProps(writer, out);
    }
  }

} // LatentStyles
