/*
 * Holds deleted run text: setText stores it, and writeProps writes it, sanitized, as a w:delText
 * element once it has been set.
 */
package com.tf.write.filter.xmlmodel.wordml;

import tfm.xml.XmlWriter;
import tfm.xmlutil.XmlTextSanitizer;

public class DelText implements ExtendedWriter {
    protected StringBuffer text = null;

    public String getText() {
        return text == null ? null : text.toString();
    }

    @Override
    public void writeProps(WordDocumentWriter writeDoc, XmlWriter wr) {
        if (text != null) {
            wr.startElement("w:delText");
            // Only the written copy is sanitized; the buffer keeps the raw value.
            wr.writeText(XmlTextSanitizer.sanitizeText(text.toString()));
            wr.endElement();
        }
    }

    public void setText(String value) {
        // A null value is ignored and keeps any earlier text.
        if (value != null) {
            text = new StringBuffer(value);
        }
    }
}
