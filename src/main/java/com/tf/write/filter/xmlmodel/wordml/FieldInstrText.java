/*
 * Builds the text of a WordML w:instrText element for a field and emits it as one text node. The
 * text is assembled in a StringWriter from a prefix chosen by the numeric field type, the field
 * text (quoted for the date and time types), and the optional CardText and MERGEFORMAT switches. A
 * non-null deletedText is then written as a nested w:delText element before w:instrText is closed.
 */
package com.tf.write.filter.xmlmodel.wordml;

import java.io.IOException;
import java.io.StringWriter;

import tfm.output.TextOutput;
import tfm.xml.XmlWriter;

/**
 * This class represent the WordML's "instrText" element of a field.
 */
public class FieldInstrText implements ExtendedWriter {

  // instrText
  private StringBuffer text;
  public String deletedText;
  private int fieldType; // Field Type
  public boolean cardText; // Show as normal text \* CardText
  public boolean mergeFormat; // Merge Formatting

  // /////////////////////////////////////////////////////////////////////////////
  // Instruction text
  private String getInstrPrefix() {
    String prefix = "";
    switch (getFieldType()) {

      case 20:
        prefix = "EQ ";
        break;
      case 46:
        prefix = "PAGE";
        break;
      case 58:
        prefix = "SEQ ";
        break;
      case 67:
        prefix = "TIME \\@ ";
        break;
      case 26:
        prefix = "HYPERLINK ";
        break;
      case 16:
        prefix = "DATE \\@ ";
        break;

    }
    return prefix;
  }

  /**
   * Only types 67 and 16, the ones whose prefixes are TIME and DATE, wrap the text in double
   * quotes.
   */
  private boolean needsQuotes() {
    boolean bQuote = false;
    switch (getFieldType()) {

      case 67:
      case 16:
        bQuote = true;
        break;

    }
    return bQuote;
  }

  public int getFieldType() {
    return fieldType;
  }

  @Override
  public void writeProps(WordDocumentWriter writer, XmlWriter xml) {
    xml.startElement("w:instrText");
    StringWriter stWriter = new StringWriter();
    stWriter.write(getInstrPrefix());

    if (getText() != null) {
      if (needsQuotes())
        stWriter.write("\"");
      // An IOException from TextOutput is printed, and the closing quote and switches are still
      // written.
      try {
        TextOutput.write(stWriter, getText());
      } catch (IOException e) {
        e.printStackTrace();
      }
      if (needsQuotes())
        stWriter.write("\"");
    }

    if (cardText)
      stWriter.write(" \\* CardText");
    if (mergeFormat)
      stWriter.write(" \\* MERGEFORMAT");
    stWriter.flush();
    xml.writeText(stWriter.toString());
    if (deletedText != null) {
      xml.startElement("w:delText");
      xml.writeText(deletedText);
      xml.endElement();
    }
    xml.endElement();
  }

  public String getText() {
    return (text != null ? text.toString() : null);
  }

}
