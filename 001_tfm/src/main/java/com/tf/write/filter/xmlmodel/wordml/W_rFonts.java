package com.tf.write.filter.xmlmodel.wordml;

import app.convert2.Renderable;
import tfm.xml.XmlWriter;

/** The fonts of a run (w:rFonts) for each class of characters; null ones are not written. */
public class W_rFonts implements Renderable, Cloneable {
    public String asciiFont;
    public String hAnsiFont;
    public String eastAsiaFont;
    public String csFont;

    @Override
    public void writeProps(WordDocumentWriter writer, XmlWriter xml) {
        xml.startElement("w:rFonts");
        xml.attribute("w:ascii", asciiFont);
        xml.attribute("w:h-ansi", hAnsiFont);
        xml.attribute("w:fareast", eastAsiaFont);
        xml.attribute("w:cs", csFont);
        xml.endElement();
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e);
        }
    }
}
