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
        // cx and cy are read as EMU and kept in twips (20 to a point), as Sheet.getClientBounds takes them.
        context.anchor.width = (int) (UnitConverter.convert(atts.getValue("cx"), UnitConstants.emu) * 20);
        context.anchor.height = (int) (UnitConverter.convert(atts.getValue("cy"), UnitConstants.emu) * 20);
    }

}
