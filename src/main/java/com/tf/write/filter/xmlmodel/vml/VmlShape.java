package com.tf.write.filter.xmlmodel.vml;

import app.convert2.Renderable;
import com.tf.drawing.Shape;
import com.tf.write.filter.xmlmodel.wordml.WordDocumentWriter;
import tfm.xml.XmlWriter;

/** A VML shape of a word processing document (v:shape, v:group): the drawing shape that it stands for, under its id. */
public abstract class VmlShape implements Renderable {
    private final Shape shape;
    private String id;

    protected VmlShape(Shape shape, String id) {
        this.shape = shape;
        this.id = id;
    }

    public Shape getShape() {
        return shape;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /** The element's name, "v:shape" or "v:group". */
    protected abstract String getElementName();

    @Override
    public void writeProps(WordDocumentWriter writer, XmlWriter xml) {
        xml.startElement(getElementName());
        if (id != null) {
            xml.attribute("id", id);
        }
        writeChildren(writer, xml);
        xml.endElement();
    }

    protected void writeChildren(WordDocumentWriter writer, XmlWriter xml) {
    }
}
