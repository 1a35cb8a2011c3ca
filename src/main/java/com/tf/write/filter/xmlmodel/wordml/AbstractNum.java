/*
 * Models one list definition and writes it as a w:listDef element. The optional values lsid, plt,
 * tmpl and name live in a string-keyed Hashtable, so an unset value reads back as null and its
 * element is skipped. styleLink, listStyleLink and listDefId are plain public fields. Levels are
 * added in order with addLevel. writeProps emits the header elements in a fixed order (lsid, plt,
 * tmpl, name, styleLink, listStyleLink) and then each ListLevel.
 */
package com.tf.write.filter.xmlmodel.wordml;

import java.util.Hashtable;
import java.util.Vector;

import com.tf.write.filter.Assertions;

import app.convert2.Renderable;
import tfm.xml.XmlWriter;

/**
 * ListDefinition config
 */
public class AbstractNum implements Renderable {

  private Hashtable properties;
  private Vector    levels;

  /**
   * Written as the w:listDefId attribute; Numbering finds a definition by comparing a
   * ListInstance's template id against this value.
   */
  public int        listDefId    = 0;
  
  public String listStyleLink = null;

  public String     styleLink    = null;

  public AbstractNum() {

    properties = new Hashtable();
    levels = new Vector();

  }

  /**
   * Left-pads the lowercase hex form of val with zeros to eight digits and upper-cases it, e.g.
   * 255 gives ff, then 000000FF; a negative value such as -1 already has eight hex digits and
   * gives FFFFFFFF.
   */
  public final static String formatHex8(int val) {
    StringBuffer buf = new StringBuffer();
    buf.append(Integer.toHexString(val));
    int length = 8 - buf.length();
    for (int i = 0; i < length; i++) {
      buf.insert(0, '0');
    }
    return buf.toString().toUpperCase(); // 보여지는 모습을 고려
  } // formatHex8

  private void writeLsid(XmlWriter out) {
    if (getLsid() != null) {
      out.startElement("w:lsid");
      out.writeAttribute("w:val", formatHex8(getLsid().intValue())); // upper case hex 8digit type
      out.endElement();
    }
  }

  private void writePlt(XmlWriter out) {
    if (getPlt() != null) {
      out.startElement("w:plt");
      out.writeAttribute("w:val", getPlt());
      out.endElement();
    }
  }

  private void writeListStyleLink(XmlWriter out) {
    if (listStyleLink != null) {
      out.startElement("w:listStyleLink");
      out.writeAttribute("w:val", listStyleLink);
      out.endElement();
    }
  }

  public int getLevelCount() {
    return levels.size();
  }

  public ListLevel getLevel(int ix) {

    // Valid indexes run from 0 to size-1; any other index, including a negative one, yields null
    // rather than an exception.
    if (ix < 0 || levels.size() < ix + 1) {
      return null;
    }
    return (ListLevel) levels.elementAt(ix);

  }

  public void addLevel(ListLevel lvl) {
    levels.addElement(lvl);

    // With assertions on, a tenth level fails the check; the level has already been stored either
    // way.
    if (Assertions.enabled) {
      Assertions.verify(levels.size() <= 9, true);
    }
  }

  @Override
  public void writeProps(WordDocumentWriter writer, XmlWriter out) {

    out.startElement("w:listDef");
    out.writeAttribute("w:listDefId", "" + listDefId);

    writeLsid(out);
    writePlt(out);
    writeTmpl(out);
    writeName(out);
    writeStyleLink(out);
    writeListStyleLink(out);

    if (Assertions.enabled) {
      Assertions.verify(levels.size() <= 9, true);
    }
    for (int i = 0; i < levels.size(); i++) {
      ((ListLevel) levels.elementAt(i)).writeProps(writer, out);
    }

    out.endElement();
  }

  public void setPlt(String plt) {
    properties.put("plt", plt);
  }

  public void writeTmpl(XmlWriter out) {
    if (getTmpl() != null) {
      out.startElement("w:tmpl");
      out.writeAttribute("w:val", formatHex8(getTmpl().intValue())); // upper case hex 8digit type
      out.endElement();
    }
  }

  /**
   * Fills each slot up to levelIds.length with that level's start value, carrying the last seen
   * start forward when a level has none. With starts 1, unset and 3, the first three slots become
   * 1, 1 and 3. Slots past the last level are left unchanged.
   */
  public void fillLevelIds(int[] levelIds) {
    if (levelIds == null) {
      levelIds = new int[9];
    }
    int currentLevel = 0;
    for (int i = 0; i < levelIds.length; i++) {
      ListLevel listLevel = getLevel(i);
      if (listLevel != null) {
        Integer start = listLevel.getStart();
        if (start != null) {
          currentLevel = start.intValue();
        }
        levelIds[i] = currentLevel;
      }
    }

  }

  public Integer getLsid() {
    return (Integer) properties.get("lsid");
  }

  public void setLsid(int latentStyleId) {
    properties.put("lsid", new Integer(latentStyleId));
  }

  public void setName(String name) {
    properties.put("name", name);
  }

  public void writeName(XmlWriter out) {
    if (getName() != null) {
      out.startElement("w:name");
      out.writeAttribute("w:val", getName());
      out.endElement();
    }
  }

  public Integer getTmpl() {
    return (Integer) properties.get("tmpl");
  }

  public void setTmpl(int templateId) {
    properties.put("tmpl", new Integer(templateId));
  }

  public void writeStyleLink(XmlWriter out) {
    if (styleLink != null) {
      out.startElement("w:styleLink");
      out.writeAttribute("w:val", styleLink);
      out.endElement();
    }
  }

  public String getPlt() {
    return (String) properties.get("plt");
  }

  public String getName() {
    return (String) properties.get("name");
  }

  /**
   * Returns null for an out-of-range level or for a level without run properties; otherwise
   * returns the ListLevel's style id, which comes from the ASCII font of its run properties.
   */
  public String getLevelStyleId(int level) {
    ListLevel listLevel = getLevel(level);
    if (listLevel == null) {
      return null;
    }

    return listLevel.getStyleId();
  }

} // AbstractNum
