package tfm.chartxml;

import tfm.vml.UnitConstants;
import tfm.vml.UnitConverter;

import org.xml.sax.Attributes;

/**
 * Reads the shape extent from the <i>cx</i> and <i>cy</i> attributes and stores it in the current
 * shape information of the drawing context.
 */
class ShapeExtentHandler extends ElementHandler {

    private final SpreadsheetDrawingContext context;


    ShapeExtentHandler(SpreadsheetDrawingContext ctx) {
        context = ctx;
    }


    @Override
    public void startElement(String uri, Attributes atts) {
        // cx and cy are read as EMU, and the converted result is truncated to int.
        context.anchor.width = (int) UnitConverter.convert(atts.getValue("cx"), UnitConstants.emu);
        context.anchor.height = (int) UnitConverter.convert(atts.getValue("cy"), UnitConstants.emu);
    }

}
