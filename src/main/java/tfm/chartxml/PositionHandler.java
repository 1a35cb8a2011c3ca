package tfm.chartxml;

import org.xml.sax.Attributes;

import tfm.vml.UnitConstants;
import tfm.vml.UnitConverter;

class PositionHandler extends ElementHandler {
    private final SpreadsheetDrawingContext context;
    
    PositionHandler(SpreadsheetDrawingContext context) {
        this.context = context;
    }
    
    @Override
    public void startElement(String name, Attributes attributes) {
        // Lengths are parsed in EMU and kept on the anchor in twips (20 to a point), as the extent is.
        String value = attributes.getValue("x");
        context.anchor.x = (int) (UnitConverter.parseLength(value, UnitConstants.emu) * 20);
        value = attributes.getValue("y");
        context.anchor.y = (int) (UnitConverter.parseLength(value, UnitConstants.emu) * 20);
    }
}
