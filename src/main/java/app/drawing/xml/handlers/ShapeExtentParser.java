/*
 * Sets the width and height of the state's PathTransformer from a tag's cx and cy attributes,
 * converting each from EMU with UnitConverter. Nothing happens when the state has no transformer,
 * and an absent attribute leaves that dimension unchanged.
 */
package app.drawing.xml.handlers;

import com.tf.drawing.PathTransformer;

import org.xml.sax.Attributes;

import tfm.vml.UnitConstants;
import tfm.vml.UnitConverter;

class ShapeExtentParser extends TagHandlerBase {

    public ShapeExtentParser(DrawingXmlHandler context) {
        super(context, new String[0]);
    }

    @Override
    public void start(String tagName, Attributes attrs) {
        PathTransformer coordinateSpace = getState().getPathTransformer();
        if(coordinateSpace != null) {
            if(attrs.getValue("cx") != null) {
                // The text is parsed as a long first, so a non-integer value throws
                // NumberFormatException. The number is then turned back into a double string such
                // as "914400.0" for the converter.
                coordinateSpace.setWidth(UnitConverter.convert(Double.toString(Long.parseLong(attrs.getValue("cx"))), UnitConstants.emu));
            }
            if(attrs.getValue("cy") != null) {
                coordinateSpace.setHeight(UnitConverter.convert(Double.toString(Long.parseLong(attrs.getValue("cy"))), UnitConstants.emu));
            }
        }
    }
}
