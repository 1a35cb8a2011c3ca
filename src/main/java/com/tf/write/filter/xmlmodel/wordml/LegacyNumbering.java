/*
 * Writes a w:legacy element with legacy set to on plus the legacySpace and legacyIndent values,
 * but only after setLegacy(true). Otherwise writeProps emits nothing. Both numeric fields start at
 * zero.
 */
package com.tf.write.filter.xmlmodel.wordml;

import app.convert2.Renderable;
import tfm.xml.XmlWriter;

public class LegacyNumbering implements Renderable {

  private boolean legacy = false;
  public int      legacySpace;
  public int      legacyIndent;

  public LegacyNumbering() {
    legacySpace = 0;
    legacyIndent = 0;
  }

  @Override
  public void writeProps(WordDocumentWriter writer, XmlWriter out) {
    if (isLegacy()) {
      out.startElement("w:legacy");
      out.writeAttribute("w:legacy", "on");
      out.writeAttribute("w:legacySpace", "" + legacySpace);
      out.writeAttribute("w:legacyIndent", "" + legacyIndent);
      out.endElement();
    }
  }

  public void setLegacy(boolean legacy) {
    this.legacy = legacy;
  }

  public boolean isLegacy() {
    return legacy;
  }

} // LegacyNumbering
