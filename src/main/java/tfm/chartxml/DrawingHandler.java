/*
 * When a drawing element starts, loads the sheet's drawing part through the owning
 * WorksheetReader, gives it the reader's picture context as its theme and parses it. A
 * ChartLoadException is logged rather than rethrown, and the element's end needs no work.
 */
package tfm.chartxml;

import org.xml.sax.Attributes;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import tfm.ai.ChartLoadException;

public class DrawingHandler extends ElementHandler {
    final WorksheetReader sheet;

    protected DrawingHandler(final WorksheetReader sheet) {
        this.sheet = sheet;
    }

    @Override
    public void startElement(final String s, final Attributes attributes) {
        try {
            // The cast assumes loadPart returns a SpreadsheetDrawingContext for the drawing URI.
            // The reader's sheetDoc must already be set, because its workbook and the sheet itself
            // are passed in.
            final SpreadsheetDrawingContext spreadsheetDrawingContext = (SpreadsheetDrawingContext)this.sheet.loadPart(this.sheet.sheetDoc.getWorkbook(), PackageUris.drawingUri.toString(), this.sheet.sheetDoc);
            spreadsheetDrawingContext.setTheme(this.sheet.pictureContext);
            spreadsheetDrawingContext.parse2();
            // Sheets of type 2 take the drawing's chart and drop their own shapes
            if (this.sheet.sheetDoc.getSheetType() == 2) {
                this.sheet.sheetDoc.setChartDoc(spreadsheetDrawingContext.getChartDoc());
                while (this.sheet.sheetDoc.getShapeList().size() > 0) {
                    this.sheet.sheetDoc.getShapeList().remove(this.sheet.sheetDoc.getShapeList().get(0));
                }
            }
        }
        catch (ChartLoadException ex) {
            CategoryLog.error(LogCategory.CALC, ex.getMessage(), ex);
        }
    }

    @Override
    public void endElement(final String s) {
    }
}
