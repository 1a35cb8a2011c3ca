/*
 * Models one numbered list level and writes it as a w:lvl element. Scalar settings sit in a
 * Hashtable keyed by names such as ilvl, start, nfc and lvlJc, so each getter returns null until a
 * value is put under its key, and the matching write helper then skips it. Legacy numbering,
 * paragraph properties and run properties are separate public objects, written when non-null.
 * writeProps requires ilvl and emits ilvl, tplc and tentative as attributes before the child
 * elements, in a fixed order. AbstractNum reads getStart and getStyleId from these levels.
 */
package com.tf.write.filter.xmlmodel.wordml;

import java.util.Hashtable;

import com.tf.write.constant.WidthConstants;
import com.tf.write.constant.WordConstantsA;
import com.tf.write.filter.Assertions;
import com.tf.write.filter.FilterException;

import app.convert2.Renderable;
import tfm.xml.XmlWriter;

/**
 * ListLevel
 */
public class ListLevel implements WordConstantsA, WidthConstants, Renderable {

  private Hashtable properties;

  public LegacyNumbering legacy;
  public W_pPr paragraphProps;
  public W_rPr runProps;

  public ListLevel() {

    properties = new Hashtable();
    legacy = null;
    paragraphProps = null;
    runProps = null;
  }

  /**
   * Same padding as AbstractNum.formatHex8, e.g. 4096 gives 1000, then 00001000.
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

  private void writeNumFmt(XmlWriter out) {
    if (getNumFmt() != null) {
      out.startElement("w:nfc");
      out.writeAttribute("w:val", "" + getNumFmt().intValue());
      out.endElement();
    }
  }

  private void writeSuffix(XmlWriter out) {
    if (getSuffix() != null) {
      out.startElement("w:suff");
      out.writeAttribute("w:val", "" + getSuffix());
      out.endElement();
    }
  }

  /**
   * Maps the stored code 0, 1 or 2 to left, center or right; any other value writes nothing and,
   * with assertions on, fails the ensure check.
   */
  private void writeJc(XmlWriter out) {
    if (getJc() != null) {
      switch (getJc().intValue()) {
        case 0: // left
          out.startElement("w:lvlJc");
          out.writeAttribute("w:val", "left");
          out.endElement();
          break;
        case 1: // center
          out.startElement("w:lvlJc");
          out.writeAttribute("w:val", "center");
          out.endElement();
          break;
        case 2: // right
          out.startElement("w:lvlJc");
          out.writeAttribute("w:val", "right");
          out.endElement();
          break;
        default:
          if (Assertions.enabled) {
            Assertions.ensure(false);
          }
          break;
      }
    }
  }

  public String getText() {
    return (String) properties.get("lvlText");
  }

  public void setStart(int startAt) {
    properties.put("start", new Integer(startAt));
  }

  @Override
  public void writeProps(WordDocumentWriter writer, XmlWriter out) {

    if (Assertions.enabled) {
      Assertions.verify(getIlvl() != null, true);
    }
    // Without ilvl the required w:ilvl attribute cannot be written, so writing stops with a
    // FilterException whatever the assertion setting.
    if (getIlvl() == null) {
      throw sneakyThrow(new FilterException());
    }

    out.startElement("w:lvl");

    // ilvl, tplc and tentative are attributes of w:lvl, so they are written directly after
    // startElement and before any child element.
    writeIlvl(out); // req

    writeTplc(out); // opt
    writeTentative(out); // opt
    writeStart(out); // opt
    writeLvlRestart(out); // opt
    writeNumFmt(out); // opt
    writePStyle(out); // opt
    writeLegal(out); // opt
    writeSuffix(out); // opt
    writeText(out); // opt
    writePicBullet(out); // opt

    if (legacy != null) {
      legacy.writeProps(writer, out); // opt
    }

    writeJc(out); // opt

    if (paragraphProps != null) {
      paragraphProps.writeProps(writer, out);
    }

    if (runProps != null) {
      runProps.writeProps(writer, out);
    }

    out.endElement();
  } // writeProps

  public void setText(String lvlText) {
    properties.put("lvlText", lvlText);
  }

  public void writeIlvl(XmlWriter out) {
    out.writeAttribute("w:ilvl", "" + getIlvl().intValue());
  }

  /**
   * The boolean is autoboxed to Boolean, which isLegal casts back; writeLegal emits an empty
   * w:isLgl element only for true.
   */
  public void setLegal(boolean isLgl) {
    properties.put("isLgl", isLgl);
  }

  public Integer getStart() {
    return (Integer) properties.get("start");
  }

  /**
   * Values outside 0 to 2 fail the assertion when it is enabled but are still stored, and writeJc
   * later writes nothing for them.
   */
  public void setJc(int alignment) {

    switch (alignment) {
      case 0:
      case 1:
      case 2:
        break;
      default:
        if (Assertions.enabled) {
          Assertions.ensure(false);
        }
    } // end -switch(

    properties.put("lvlJc", new Integer(alignment));
  }

  public void setPStyle(String styleID) {
    properties.put("pStyle", styleID);
  }

  /**
   * Written as an eight-digit uppercase hex attribute, e.g. tplc 255 gives 000000FF.
   */
  public void writeTplc(XmlWriter out) {
    if (getTplc() != null) {
      out.writeAttribute("w:tplc", "" + formatHex8(getTplc().intValue()));
    }
  }

  public Integer getJc() {
    return (Integer) properties.get("lvlJc");
  }

  public void setIlvl(int ilvl) {
    properties.put("ilvl", new Integer(ilvl));
  }

  public void setSuffix(String suffix) {
    properties.put("suff", suffix);
  }

  /**
   * Writes w:tentative as on only when the stored Boolean is true; both false and unset omit the
   * attribute.
   */
  public void writeTentative(XmlWriter out) {
    if (getTentative() != null && getTentative().booleanValue()) {
      out.writeAttribute("w:tentative", "on");
    }
  }

  public Integer getLvlRestart() {
    return (Integer) properties.get("lvlRestart");
  }

  public void setNumFmt(int numFmt) {
    properties.put("nfc", new Integer(numFmt));
  }

  public void writeStart(XmlWriter out) {
    if (getStart() != null) {
      out.startElement("w:start");
      out.writeAttribute("w:val", "" + getStart().intValue());
      out.endElement();
    }
  }

  public Integer getIlvl() {
    return (Integer) properties.get("ilvl");
  }

  public void setTplc(int tplc) {
    properties.put("tplc", new Integer(tplc));
  }

  public void writeLvlRestart(XmlWriter out) {
    if (getLvlRestart() != null) {
      out.startElement("w:lvlRestart");
      out.writeAttribute("w:val", "" + getLvlRestart().intValue());
      out.endElement();
    }
  }

  public Integer getNumFmt() {
    return (Integer) properties.get("nfc");
  }

  public void writePStyle(XmlWriter out) {
    if (getPStyle() != null) {
      out.startElement("w:pStyle");
      out.writeAttribute("w:val", "" + getPStyle());
      out.endElement();
    }
  }

  public String getPStyle() {
    return (String) properties.get("pStyle");
  }

  public void writeLegal(XmlWriter out) {
    if (isLegal() != null && isLegal().booleanValue()) {
      out.writeEmptyElement("w:isLgl");
    }
  }

  public String getSuffix() {
    return (String) properties.get("suff");
  }

  // A level text of a single NUL character is written as w:null.
  public void writeText(XmlWriter out) {
    if (getText() != null) {
      // Compares against a one-character string holding U+0000; any other text goes out as the
      // w:val attribute.
      if (getText().equals(Character.toString('\0'))) {
        out.startElement("w:lvlText");
        out.writeAttribute("w:null", "on");
        out.endElement();
      } else {
        out.startElement("w:lvlText");
        out.writeAttribute("w:val", getText());
        out.endElement();
      }
    }
  }

  public Boolean isLegal() {
    return (Boolean) properties.get("isLgl");
  }

  public void writePicBullet(XmlWriter out) {
    if (getLvlPicBulletId() != null) {
      out.startElement("w:lvlPicBulletId");
      out.writeAttribute("w:val", "" + getLvlPicBulletId().intValue());
      out.endElement();
    }
  }

  public Integer getTplc() {
    return (Integer) properties.get("tplc");
  }

  public Boolean getTentative() {
    return (Boolean) properties.get("tentative");
  }

  public Integer getLvlPicBulletId() {
    return (Integer) properties.get("lvlPicBulletId");
  }

  /**
   * True only when the number format code is 23; an unset format gives false.
   */
  public boolean isBullet() {
    return (getNumFmt() != null && getNumFmt().intValue() == 23);
  }

  /**
   * Uses the ASCII font of the run properties as the style id, or returns null when there are no
   * run properties; AbstractNum.getLevelStyleId passes this value on.
   */
  public String getStyleId() {
    if (runProps == null) {
      return null;
    }
    return runProps.getAsciiFont();
  }

  // Throws a checked exception without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // Same erasure trick as in ListInstance: the given Throwable is thrown unchanged.
    throw (T) thrown;
  }

} // ListLevel
