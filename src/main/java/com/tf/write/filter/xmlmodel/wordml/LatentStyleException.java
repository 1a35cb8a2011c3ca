/*
 * Writes one w:lsdException element with the name attribute and a locked attribute, which is on or
 * off according to the public locked field.
 */
package com.tf.write.filter.xmlmodel.wordml;

import app.convert2.Renderable;
import tfm.xml.XmlWriter;

public class LatentStyleException implements Renderable {

  private String name;
  public boolean locked;

  public LatentStyleException() {

  }

  public String getName() {
    return name;
  }

  @Override
  public void writeProps(WordDocumentWriter writer, XmlWriter out) {
    out.startElement("w:lsdException");
    out.writeAttribute("w:name", getName());

    if (locked) {
      out.writeAttribute("w:locked", "on");
    } else {
      out.writeAttribute("w:locked", "off");
    }
    out.endElement();
  }

} // LatentStyleException
