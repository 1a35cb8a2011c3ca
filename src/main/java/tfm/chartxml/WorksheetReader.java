/*
 * Reads a worksheet part as a PartHandler and keeps per-sheet state that its element handlers read
 * back: name, index, enabled and auto flags, target sheet and picture context. initHandlers
 * registers handlers for sheetViews and drawing, and createHandler supplies handlers for
 * rowBreaks, pageMargins, pageSetup and sheetView by name. Set the target sheet and picture
 * context before parsing reaches a drawing element, because DrawingHandler reads both from this
 * reader.
 */
package tfm.chartxml;

import com.tf.cvcalc.doc.CVCalcChartDoc;
import com.tf.cvcalc.doc.CVCalcSheet;
import com.tf.drawing.Shape;
import com.tf.drawing.ShapeList;
import com.tf.io.PackageFile;
import com.tf.spreadsheet.doc.Sheet;

import tfm.context.CommandCode;
import office.docio.DocumentSession;
import tfm.ai.ChartLoadException;
import tfm.theme.PictureContext;

public class WorksheetReader extends PartHandler {
    protected String sheetName;
    protected boolean enabledFlag;
    protected boolean autoFlag;
    protected int sheetIndex;
    /** the sheet being read: a sheet of the program's book (CVCalcBook makes CVCalcSheets) */
    protected CVCalcSheet sheetDoc;
    protected PictureContext pictureContext;
    
    public WorksheetReader() {
    }
    
    public WorksheetReader(final PartHandler partHandler, final PackageFile packagePart, final String s, final DocumentSession documentSession) throws ChartLoadException {
        super(partHandler, packagePart, s, documentSession);
    }
    
    @Override
    protected ElementHandler createHandler(final String s) {
        // Names are matched exactly. rowBreaks and sheetView share SheetSettingHandler, and any
        // other name returns null.
        if (s.equals("rowBreaks")) {
            return new SheetSettingHandler(this);
        }
        if (s.equals("pageMargins")) {
            return new PageMarginsHandler(this);
        }
        if (s.equals("pageSetup")) {
            return new PageSetupHandler(this);
        }
        if (s.equals("sheetView")) {
            return new SheetSettingHandler(this);
        }
        return null;
    }
    
    protected void setSheetIndex(final int sheetIndex) {
        this.sheetIndex = sheetIndex;
    }
    
    protected void setSheetDoc(final Sheet sheetDoc) {
        // The cast throws ClassCastException for any Sheet that is not a CVCalcSheet, and
        // setContext routes through here too.
        this.sheetDoc = (CVCalcSheet) sheetDoc;
    }
    
    protected void setContext(final Sheet sheet) {
        setSheetDoc(sheet);
    }
    
    public void setPictureContext(final PictureContext pictureContext) {
        this.pictureContext = pictureContext;
    }
    
    @Override
    public void propagateSetting(final CommandCode commandCode) {
        // Nothing is handled locally: each command code is passed straight up to the parent
        // handler.
        this.parent.propagateSetting(commandCode);
    }
    
    protected void setEnabledFlag(final boolean enabledFlag) {
        this.enabledFlag = enabledFlag;
    }
    
    protected void setSheetName(final String sheetName) {
        this.sheetName = sheetName;
    }
    
    protected CVCalcChartDoc createChart(final Sheet sheet) {
        return new CVCalcChartDoc(sheet);
    }
    
    @Override
    protected void initHandlers() {
        // These entries go into the inherited elementHandlers map, keyed by element name.
        this.elementHandlers.put("sheetViews", new SheetViewsHandler(this));
        this.elementHandlers.put("drawing", new DrawingHandler(this));
    }
    
    public void setAutoFlag(final boolean autoFlag) {
        this.autoFlag = autoFlag;
    }
    
    protected void transferDrawings() {
        final ShapeList shapeList = this.sheetDoc.getShapeList();
        // The size is read once before the loop, so any shapes added by registerShape during the
        // loop are not visited.
        for (int count = shapeList.size(), i = 0; i < count; ++i) {
            final Shape shape = shapeList.get(i);
            this.sheetDoc.registerShape(shape);
        }
    }
    
    protected String getSheetName() {
        return this.sheetName;
    }
    
    protected boolean isEnabled() {
        return this.enabledFlag;
    }
    
    public boolean isAutoFlag() {
        return this.autoFlag;
    }
}
