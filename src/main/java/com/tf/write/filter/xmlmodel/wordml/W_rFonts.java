package com.tf.write.filter.xmlmodel.wordml;

import app.convert2.Renderable;
import tfm.xml.XmlWriter;

/** The fonts of a run (w:rFonts) for each class of characters; null ones are not written. */
public class W_rFonts implements Renderable, Cloneable {
    public String ascii;
    public String hAnsi;
    public String eastAsia;
    public String cs;

    @Override
    public void writeProps(WordDocumentWriter writer, XmlWriter xml) {
        xml.startElement("w:rFonts");
        xml.attribute("w:ascii", ascii);
        xml.attribute("w:h-ansi", hAnsi);
        xml.attribute("w:fareast", eastAsia);
        xml.attribute("w:cs", cs);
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
