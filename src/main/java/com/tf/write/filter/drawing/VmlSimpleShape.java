package com.tf.write.filter.drawing;

import com.tf.drawing.Shape;
import com.tf.write.filter.xmlmodel.vml.VmlShape;

/** A VML shape that is not a group (v:shape); inline ones stand in the text line. */
public class VmlSimpleShape extends VmlShape {
    private final boolean inline;

    public VmlSimpleShape(Shape shape, boolean inline) {
        super(shape, null);
        this.inline = inline;
    }

    public boolean isInline() {
        return inline;
    }

    @Override
    protected String getElementName() {
        return "v:shape";
    }
}
