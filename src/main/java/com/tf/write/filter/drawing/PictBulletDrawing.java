package com.tf.write.filter.drawing;

import app.convert2.Renderable;
import com.tf.write.filter.xmlmodel.wordml.WordDocumentWriter;
import tfm.xml.XmlWriter;

/** The picture of a picture bullet (w:pict): the VML shape that draws it. */
public class PictBulletDrawing implements Renderable {
    private Renderable shape;

    public Renderable getShape() {
        return shape;
    }

    public void setShape(Renderable shape) {
        this.shape = shape;
    }

    @Override
    public void writeProps(WordDocumentWriter writer, XmlWriter xml) {
        xml.startElement("w:pict");
        if (shape != null) {
            shape.writeProps(writer, xml);
        }
        xml.endElement();
    }
}
