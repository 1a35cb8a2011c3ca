/*
 * Holds the document's default run fonts, preset in the constructor, and writes them as a
 * w:defaultFonts element that wraps the inherited font attributes.
 */
package com.tf.write.filter.xmlmodel.wordml;

import com.tf.write.filter.Assertions;
import tfm.xml.XmlWriter;

public class DefaultFonts extends RunFonts {

    
    
    public DefaultFonts() {
        ascii     = "Times New Roman";
        eastAsia = "Batang";
        hAnsi     = "Times New Roman";
        cs         = "Times New Roman";        

    }


    @Override
    public void writeProps(WordDocumentWriter writeDoc, XmlWriter wr) {
        if (Assertions.ENABLED) {
            Assertions.check(hasFonts(), "하나 이상의 속성은 설정해야하지 않을까???", true);
        }
        // With no font set, nothing is written; the assertion above only reports that case.
        if (hasFonts()) {
            wr.startElement("w:defaultFonts");
            super.writeProps(writeDoc, wr);
            wr.endElement();
        }
    }
}
