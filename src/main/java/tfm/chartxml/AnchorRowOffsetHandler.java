package tfm.chartxml;

import tfm.vml.UnitConstants;
import tfm.vml.UnitConverter;

class AnchorRowOffsetHandler extends TextContentHandler {
    short fromValue;
    short toValue;
    private final SpreadsheetDrawingContext context;
    
    AnchorRowOffsetHandler(SpreadsheetDrawingContext context) {
        this.context = context;
    }
    
    @Override
    protected void handleText(String text) {
        // The EMU offset becomes 1/256 of the row height. For example, offset 128 in a 512-high
        // row gives 64.
        if (context.getParentName().equals("from")) {
            fromValue = (short) (int) UnitConverter.parseColumnOffset(text, UnitConstants.emu);
            // This needs fromRow to be set first, so the row element must come before the
            // offset.
            int defColWidth = context.sheetDoc.getRowHeight(context.anchor.fromRow, 1.0f);
            
            // A zero width leaves the offset unchanged, so there is no division by zero.
            if (defColWidth != 0) {
                // offset in 1/256 of the row height
                short originalReturnValue = (short) (fromValue * 256 / defColWidth);
                context.anchor.fromRowOffset = originalReturnValue;
            }
        } else if (context.getParentName().equals("to")) {
            toValue = (short) (int) UnitConverter.parseColumnOffset(text, UnitConstants.emu);
            int defColWidth = context.sheetDoc.getRowHeight(context.anchor.toRow, 1.0f);
            
            if (defColWidth != 0) {
                short originalReturnValue = (short) (toValue * 256 / defColWidth);
                context.anchor.toRowOffset = originalReturnValue;
            }
        }
    }
}
