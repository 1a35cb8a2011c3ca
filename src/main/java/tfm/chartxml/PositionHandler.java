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
        // Lengths are parsed in EMU and truncated to int before being stored on the anchor.
        String value = attributes.getValue("x");
        context.anchor.offset = (int) UnitConverter.parseLength(value, UnitConstants.emu);
        value = attributes.getValue("y");
        context.anchor.offset = (int) UnitConverter.parseLength(value, UnitConstants.emu);
    }
}
