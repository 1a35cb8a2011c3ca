/*
 * Holds deleted field-instruction text and writes it as a w:delInstrText element.
 */
package com.tf.write.filter.xmlmodel.wordml;

import app.convert2.Renderable;
import tfm.xml.XmlWriter;

public class DelInstrText implements ExtendedWriter, Renderable {

    private StringBuffer text = null;

    public String getText() {
        return text == null ? null : text.toString();
    }
    
  

    @Override
    public void writeProps(WordDocumentWriter writeDoc, XmlWriter wr) {
        // A null buffer means no element is written at all.
        if (getText() != null) {
            wr.startElement("w:delInstrText");
            wr.writeText(getText());
            wr.endElement();
        }
    }

    

}
