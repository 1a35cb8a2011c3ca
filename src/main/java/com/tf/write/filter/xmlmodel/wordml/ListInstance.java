/*
 * Models one list instance and writes it as w:list: a w:ilfo attribute, a w:ilst child naming the
 * list definition, then its LevelOverride entries in insertion order. The list id and template id
 * are stored in a Hashtable under the keys ilfo and ilst, so unset values read back as null.
 * writeProps requires both to be set and throws a FilterException otherwise.
 * Numbering.getAbstractNumFor uses the template id to find the matching AbstractNum.
 */
package com.tf.write.filter.xmlmodel.wordml;

import java.util.Hashtable;
import java.util.Vector;

import com.tf.write.filter.Assertions;
import com.tf.write.filter.FilterException;

import app.convert2.Renderable;
import tfm.xml.XmlWriter;

/**
 * List Instance
 */
public class ListInstance implements Renderable {

  private Hashtable properties;
  private Vector    levelOverrides;

  public ListInstance() {
    properties = new Hashtable();
    levelOverrides = new Vector();
  }

  public Integer getListId() {
    return (Integer) properties.get("ilfo");
  }

  /**
   * With assertions on, a zero or negative id is flagged; the value is stored regardless.
   */
  public void setListId(int listId) {
    if (Assertions.enabled) {
      Assertions.verify(listId > 0, true);
    }

    properties.put("ilfo", new Integer(listId));
  }

  public void addLevelOverride(LevelOverride levelOverride) {
    levelOverrides.addElement(levelOverride);

    if (Assertions.enabled) {
      Assertions.verify(levelOverrides.size() <= 9, true);
    }
  }

  @Override
  public void writeProps(WordDocumentWriter writer, XmlWriter out) {

    if (Assertions.enabled) {
      Assertions.verify(getListId() != null, true);
    }
    // Thrown through sneakyThrow, which rethrows the exception without a throws clause; this check
    // runs whether or not assertions are enabled.
    if (getListId() == null) {
      throw sneakyThrow(new FilterException());
    }

    if (Assertions.enabled) {
      Assertions.verify(getTemplateId() != null, true);
    }
    if (getTemplateId() == null) {
      throw sneakyThrow(new FilterException());
    }

    if (Assertions.enabled) {
      Assertions.verify(getListId() != null, true);
    }
    if (Assertions.enabled) {
      Assertions.verify(getListId().intValue() > 0, true);
    }
    out.startElement("w:list");
    out.writeAttribute("w:ilfo", "" + getListId());

    // The checks above guarantee a template id here, so w:ilst is always written.
    if (getTemplateId() != null) {
      out.startElement("w:ilst");
      out.writeAttribute("w:val", "" + getTemplateId().intValue());
      out.endElement();
    }

    if (Assertions.enabled) {
      Assertions.verify(levelOverrides.size() <= 9, true);
    }
    for (int i = 0; i < levelOverrides.size(); i++) {
      ((LevelOverride) levelOverrides.elementAt(i)).writeProps(writer, out);
    }

    out.endElement();
  }

  public Integer getTemplateId() {
    return (Integer) properties.get("ilst");
  }

  public void setTemplateId(int templateId) {
    properties.put("ilst", new Integer(templateId));
  }

  /**
   * Returns null when level is at or past the number of overrides; overrides are indexed by
   * insertion order, not by their levelIndex.
   */
  public LevelOverride getLevelOverride(int level) {
    return (levelOverrides.size() < level + 1 ? null : (LevelOverride) levelOverrides.get(level));
  }

  // Throws a checked exception without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is erased at runtime, so the given Throwable is thrown unchanged; the
    // RuntimeException return type only lets callers write throw sneakyThrow(...).
    throw (T) thrown;
  }

} // ListInstance
