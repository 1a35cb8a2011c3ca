/*
 * Holds a field instruction string and writes it as a w:instrText text element, writing nothing
 * when no text has been set. The String constructor runs its argument through XmlTextSanitizer
 * before storing it, while setInstrText stores its argument as given.
 */
package com.tf.write.filter.xmlmodel.wordml;

import com.tf.write.filter.Assertions;

import app.convert2.Renderable;
import tfm.xmlutil.XmlTextSanitizer;
import tfm.xml.XmlWriter;

/**
 * This class represent the WordML's "instrText" element.
 */
public class InstrText implements ExtendedWriter, Renderable {

  private StringBuffer instrText = null;
  
  public InstrText() {
  }
  
  /**
   * text must be non-null, since calling toString on null throws a NullPointerException.
   */
  public InstrText(String text) {
      setInstrText(XmlTextSanitizer.sanitizeText(text.toString()));
  }
  
  public String getInstrText() {
    return (instrText != null ? instrText.toString() : null);
  }

  @Override
  public void writeProps(WordDocumentWriter writer, XmlWriter output) {
    if(getInstrText() != null) {
      output.startElement("w:instrText");
      output.writeText(getInstrText());
      output.endElement();
    }
  }

  public void setInstrText(String strInstrText) {

    if (Assertions.enabled) {
      Assertions.check(strInstrText != null, "instrText null", true);
    }

    this.instrText = new StringBuffer(strInstrText);
  } // setInstrText

}
