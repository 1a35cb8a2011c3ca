/*
 * Describes an override for one list level and writes it as w:lvlOverride. The element gets an
 * optional w:ilvl attribute, then an optional w:startOverride child, then an optional nested
 * ListLevel, in that order.
 */
package com.tf.write.filter.xmlmodel.wordml;

import app.convert2.Renderable;
import tfm.xml.XmlWriter;

/**
 * Level Override
 */
public class LevelOverride implements Renderable {

  public Integer levelIndex = null;
  private Integer startOverride = null;
  private ListLevel level = null;

  /**
   * An unset levelIndex reads as 0 here, while writeProps omits the w:ilvl attribute in that case.
   */
  public int getLevelIndex() {
    return levelIndex == null ? 0 : levelIndex.intValue();
  }

  public void setStartOverride(int start) {
    this.startOverride = new Integer(start);
  }

  public void setLevel(ListLevel level) {
    this.level = level;
  }

  @Override
  public void writeProps(WordDocumentWriter writer, XmlWriter out) {
    out.startElement("w:lvlOverride");
    if (levelIndex != null) {
      out.writeAttribute("w:ilvl", "" + levelIndex.intValue());
    }

    writeStartOverride(out);

    if (level != null) {
      level.writeProps(writer, out);
    }

    out.endElement();
  }

  public void writeStartOverride(XmlWriter out) {
    if (getStartOverrideValue() != null) {
      out.startElement("w:startOverride");
      out.writeAttribute("w:val", "" + getStartOverrideValue().intValue());
      out.endElement();
    }
  }

  public Integer getStartOverrideValue() {
    return startOverride;
  }

  /**
   * Like getLevelIndex, this maps an unset start override to 0; use getStartOverrideValue to tell
   * an unset value from an explicit 0.
   */
  public int getStartValue() {
    Integer val = getStartOverrideValue();
    return val == null ? 0 : val.intValue();
  }

  public ListLevel getLevel() {
    return level;
  }

} // LevelOverride
