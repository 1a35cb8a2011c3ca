/*
 * A VML group whose element name is v:group; its children are VmlShapes kept in the order addChild
 * took them.
 */
package com.tf.write.filter.drawing;

import com.tf.drawing.Shape;
import com.tf.write.filter.xmlmodel.vml.VmlShape;
import com.tf.write.filter.xmlmodel.wordml.WordDocumentWriter;
import tfm.xml.XmlWriter;

import java.util.ArrayList;
import java.util.List;

/** A VML group (v:group) and the VML shapes in it. */
public class VmlGroupShape extends VmlShape {
    private final List<VmlShape> children = new ArrayList<VmlShape>();

    public VmlGroupShape(Shape shape, String id) {
        super(shape, id);
    }

    public void addChild(VmlShape child) {
        children.add(child);
    }

    @Override
    protected String getElementName() {
        return "v:group";
    }

    @Override
    protected void writeChildren(WordDocumentWriter writer, XmlWriter xml) {
        // Each child writes through its own writeProps with the same writer and XmlWriter, in the
        // order the children were added.
        for (VmlShape child : children) {
            child.writeProps(writer, xml);
        }
    }
}
