/*
 * Writes a defaultTableStyle element through the inherited ValueElement writer.
 */
package com.tf.write.filter.xmlmodel.wordml;

import tfm.xml.XmlWriter;

public class DefaultTableStyle extends ValueElement {

    @Override
    public void writeProps(WordDocumentWriter writer, XmlWriter wr) {
        super.writeElement(writer, wr, "defaultTableStyle");
    }

}
