package com.tf.write.filter.xmlmodel.vml;

import java.util.ArrayList;

import app.convert2.Renderable;
import com.tf.write.filter.xmlmodel.wordml.WordDocumentWriter;
import tfm.xml.XmlWriter;

/** The VML shapes of a document that the body refers to, written in the order they were added. */
public class VmlShapes extends ArrayList<Renderable> implements Renderable {
    @Override
    public void writeProps(WordDocumentWriter writer, XmlWriter xml) {
        for (Renderable shape : this) {
            shape.writeProps(writer, xml);
        }
    }
}
