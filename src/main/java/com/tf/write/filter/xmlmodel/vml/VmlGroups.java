package com.tf.write.filter.xmlmodel.vml;

import java.util.ArrayList;

import app.convert2.Renderable;
import com.tf.write.filter.xmlmodel.wordml.WordDocumentWriter;
import tfm.xml.XmlWriter;

/** The VML shape groups of a document, written in the order they were added. */
public class VmlGroups extends ArrayList<Renderable> implements Renderable {
    @Override
    public void writeProps(WordDocumentWriter writer, XmlWriter xml) {
        for (Renderable group : this) {
            group.writeProps(writer, xml);
        }
    }
}
