/*
 * Parses a hexadecimal RGB val into a DrawingMLMSOColor and stores it in the parse state as the
 * fill color, or as the outline color for a later color inside duotone.
 */
package app.drawing.xml.handlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;

import app.drawing.schema.HexBox;

import org.xml.sax.Attributes;

/**
 * Handles a color element whose "val" attribute holds a hexadecimal RGB value.
 */
class SrgbColorHandler extends TagHandlerBase {

    public SrgbColorHandler(DrawingXmlHandler handler) {
        super(handler, new String[0]);
    }

    @Override
    public void start(String tag, Attributes attrs) {
        if (attrs.getValue("val") != null) {
            final HexBox val = HexBox.parse(attrs.getValue("val"));
            // The value is reordered below from 0xRRGGBB to 0xBBGGRR; for example, 0x112233
            // becomes 0x332211.
            final int rgb = val.getValue().getValue();
            // swap the red and blue bytes
            final DrawingMLMSOColor drawingMLMSOColor =
                    new DrawingMLMSOColor((rgb & 0xff) << 16 | ((0xff0000 & rgb) >> 16 | 0xff00 & rgb));
            
            //set color
            final ShapeParseState state = getState();
            final String ptag = getParentTag2();
            // Inside duotone, the first color fills the empty fill slot, and a later one finds
            // that slot taken and becomes the outline color.
            if ((state.getFillColor() != null) && ptag.equals("duotone")) { //$NON-NLS-1$
                state.setOutlineColor(drawingMLMSOColor);
            } else {
                state.setFillColor(drawingMLMSOColor);
            }
        }
    }
}
