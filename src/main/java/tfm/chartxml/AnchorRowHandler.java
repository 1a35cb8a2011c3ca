/*
 * Parses a row element's text into the anchor's fromRow or toRow, chosen by the parent element's
 * name, and AnchorRowOffsetHandler later reads that row.
 */
package tfm.chartxml;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;

class AnchorRowHandler extends TextContentHandler {
    private final SpreadsheetDrawingContext context;
    
    AnchorRowHandler(SpreadsheetDrawingContext context) {
        this.context = context;
    }
    
    @Override
    protected void handleText(String text) {
        try {
            if (context.getParentName().equals("from")) {
                context.anchor.fromRow = Integer.parseInt(text);
            } else if (context.getParentName().equals("to")) {
                context.anchor.toRow = Integer.parseInt(text);
            }
        } catch (NumberFormatException e) {
            // Non-integer text is logged and leaves the row unchanged.
            CategoryLog.error(LogCategory.CALC, e.getMessage(), e);
        }
    }
}
