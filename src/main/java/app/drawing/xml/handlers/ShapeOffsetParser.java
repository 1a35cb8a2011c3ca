/*
 * Sets the offset of the state's PathTransformer from a tag's x and y attributes, converting each
 * from EMU with UnitConverter. When the state has no transformer, nothing happens.
 */
package app.drawing.xml.handlers;

import com.tf.drawing.PathTransformer;

import org.xml.sax.Attributes;

import tfm.vml.UnitConstants;
import tfm.vml.UnitConverter;

class ShapeOffsetParser extends TagHandlerBase {

    public ShapeOffsetParser(DrawingXmlHandler context) {
        super(context, new String[0]);
    }

    @Override
    public void start(String tagName, Attributes attrs) {
        // Both coordinates start at 0, so a missing x or y sets that axis to 0 rather than keeping
        // its earlier value.
        float x=0f, y=0f;
        PathTransformer coordinateSpace = getState().getPathTransformer();
        if(coordinateSpace != null) {
            if(attrs.getValue("x") != null) {
                x = UnitConverter.convert(Double.toString(Long.parseLong(attrs.getValue("x"))), UnitConstants.emu);
            }
            if(attrs.getValue("y") != null) {
                y = UnitConverter.convert(Double.toString(Long.parseLong(attrs.getValue("y"))), UnitConstants.emu);
            }
            // This runs whenever a transformer exists, even when the tag has neither attribute,
            // and then the offset becomes (0, 0).
            coordinateSpace.setOffset(x, y);
        }
    }
}
