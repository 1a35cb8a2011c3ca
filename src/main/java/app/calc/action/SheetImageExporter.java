/*
 * Renders the active sheet of a calc viewer activity into bitmaps and writes each one as an image
 * file, running as a background callback task. doInBackground unpacks the positional parameters
 * and calls exportSheets, which picks the area to draw from the fit-to-page flag and the mode.
 * With fit to page, or in mode 3, one range is scaled to fit a 595 by 842 page; otherwise the used
 * area is split into page-sized ranges through a PageBreakCalculator. Split ranges go into the
 * ranges vector and page sizes into the calculator's break lists, and both are read back by the
 * same page index. Each page is drawn onto the canvas from createCanvas and written by saveImage,
 * and the bitmap is recycled at the end of each run.
 */
package app.calc.action;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;

import com.tf.cvcalc.doc.CVCalcSheet;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.SheetBase;
import com.tf.thinkdroid.calc.CalcViewerActivity;
import com.tf.thinkdroid.calc.view.RenderContext;
import com.tf.thinkdroid.calc.view.SheetGridRenderer;
import com.tf.thinkdroid.calc.view.SheetRenderer;
import com.tf.thinkdroid.calc.view.SheetViewport;
import tfm.coords.CellAddress;
import tfm.coords.CellCoordinate;
import tfm.task.CallbackTask;
import tfm.color3.Toolkit;

import java.awt.Dimension;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

public class SheetImageExporter extends CallbackTask {
    
    public static final int DEFAULT_FLAGS = Toolkit.getMode();
    /**
     * Page size in the same units as column widths and row heights; PageBreakCalculator has 595
     * and 842 written into its own loops, so a change here must be matched there.
     */
    private final int pageWidth = 595;
    private final int pageHeight = 842;
    /**
     * Filled only by splitIntoPages, one range per call to the pager's advance, so its index lines
     * up with the pager's break lists.
     */
    private Vector ranges = new Vector(); //it contains split page ranges.
    private CVRange range = new CVRange(0, 0, 0, 0);
    /**
     * PageBreakCalculator reads fitToPage and mode straight from this exporter, so both must be
     * set before any page breaks are computed.
     */
    private transient PageBreakCalculator pager = new PageBreakCalculator(this);
    private int pixelWidth = 0, pixelHeight = 0;
    /**
     * Set from the third task parameter; in PageBreakCalculator a null value counts as off.
     */
    Boolean fitToPage = null;
    /**
     * Values read here: 2 writes JPEG instead of PNG, 3 exports the used area as one page with a
     * size limit, and 32 makes the bitmap for the first page only and draws the later pages onto
     * its canvas.
     */
    protected int mode = 1;
    private String filePrefix = "image", outputDir;
    private Bitmap bitmap;
    private Canvas canvas = null;

    /**
     * Returns the number of pages written, 0 when there is no data, or -1 or -2 when the mode 3
     * area fails the size check (-1 when fit to page is off, -2 when it is on). Exceptions thrown
     * here are returned by doInBackground.
     */
    private int exportSheets(Activity act, String dir, Boolean fitPage,
            Integer startPage, Integer endPage) {
        setOutputDir(dir);
        CalcViewerActivity activity = (CalcViewerActivity) act;
        CVCalcSheet sheet = activity.getBook().getActiveSheet();

        Float factor = 1f;
        // A fresh calculator for each run, so its break lists start empty and their indices match
        // the ranges built below.
        pager = new PageBreakCalculator(this);
        
        // Without fit to page, mode 3 scales the used area onto one page and every other mode
        // splits the used area into page-sized ranges.
        if (!fitPage) {
            if(mode == 3) {
                range = new CVRange(sheet.getFirstRow(), sheet.getDefaultRowFormat(),
                        sheet.getLastColumnExtent(), sheet.getLastUsedColumn());
                pixelWidth = sumColumnWidths(sheet, range.getStartColumn(), range.getEndColumn());
                pixelHeight = sumRowHeights(sheet, range.getStartRow(), range.getEndRow());

                // Worked example: a 1190 by 842 area gives x 595/1190 = 0.5 and y 842/842 = 1.0,
                // so the factor is 0.5.
                factor = (float) computeScale(
                        new Dimension(pageWidth, pageHeight), new Dimension(
                        pixelWidth, pixelHeight));
                if ((pixelWidth / 2.54 > pageWidth)
                        || (pixelHeight / 2.54 > pageHeight)) {
                    return -1;
                }
            } else {
                // get used range
                int lastCol = sheet.getLastColumnExtent();
                int lastRow = sheet.getLastUsedColumn();
                // A value of -1 here means there is no used column, so nothing is exported.
                if (lastCol == -1) {
                    return 0;
                }

                // Adds one range and one row and column break to the pager per page, in the order
                // the loop below reads them.
                splitIntoPages(new CVRange(0, 0, lastCol, lastRow),
                        activity.getBook().getActiveSheet());
            }
        } else {

            // Outside mode 32 the first selection range is drawn; mode 32 keeps the start of the
            // range field and only moves its end to the sheet's used extent.
            if(mode != 32) {
                if (sheet.getSelection().getRange(0).getEndRow() == -1) { // no data
                    return 0;
                }
                range = sheet.getSelection().getRange(0);
                // Whole-column and whole-row selections have their ends pulled in to the sheet's
                // used extent, so the bitmap is not sized for the full sheet.
                if (range.isWholeColumn((SheetBase) sheet)) {
                    range.setEndRow(sheet.getLastColumnExtent());
                }
                if (range.isWholeRow((SheetBase) sheet)) {
                    range.setEndColumn(sheet.getLastUsedColumn());
                }
            } else {
                range.setEndRow(sheet.getLastColumnExtent());
                range.setEndColumn(sheet.getLastUsedColumn());
            }
            pixelWidth = sumColumnWidths(sheet, range.getStartColumn(), range.getEndColumn());
            pixelHeight = sumRowHeights(sheet, range.getStartRow(), range.getEndRow());

            factor = (float) computeScale(
                    new Dimension(pageWidth, pageHeight), new Dimension(
                    pixelWidth, pixelHeight));
        }

        int exportedImageCount = 0;

        // Fit-to-page and mode 3 runs leave ranges empty, so the loop still runs once for the
        // single range.
        int size = ranges.size();
        if(size == 0) {
            size = 1;
        }
        // The canvas bounds are never smaller than the page; for example, a 300 by 1000 area gives
        // bounds of 595 by 1000.
        float width = pixelWidth > pageWidth ? pixelWidth : pageWidth;
        float height = pixelHeight > pageHeight ? pixelHeight : pageHeight;

        if (mode == 3 && ((pixelWidth / 2.54 > pageWidth)
                    || (pixelHeight / 2.54 > pageHeight))) {
            //single sheet exceeds the page width or page height.
            exportedImageCount = -2;
        } else {
            try {
                for (int j = 0; j < size; j++) {
                    if(!fitPage && mode != 3) {
                        range = (CVRange) ranges.get(j);
                        // Page j takes its size from the j-th break entries the pager recorded,
                        // which exist because each advance call adds exactly one row and one
                        // column entry.
                        pixelWidth = ((Integer) pager.getColumnBreaks().get(j))
                                                                .intValue();
                        pixelHeight = ((Integer) pager.getRowBreaks().get(j))
                                                                .intValue();
                    }

                    // In mode 32 only the first page makes a bitmap; later pages get its canvas.
                    Canvas gc2 = createCanvas(width, height, (int) (pixelWidth * factor), (int) (pixelHeight * factor),
                            1.0f, -1.0f, height);

                    // The white fill is drawn under a clip that reaches well past the canvas, and
                    // restoreToCount removes that clip before the page is drawn.
                    int sp = gc2.save(Canvas.CLIP_SAVE_FLAG);
                    gc2.clipRect(new RectF(0, 0, width + 2000, height + 2000));
                    gc2.drawColor(Color.WHITE);
                    gc2.restoreToCount(sp);

                    // Only the single-range exports are scaled; split pages are already cut to
                    // page size.
                    if(fitPage || mode == 3) {
                        gc2.scale(factor, factor);
                    }

                    try {
                        SheetRenderer tr = new SheetRenderer(activity, 0);
                        SheetGridRenderer r = new SheetGridRenderer();
                        // Both renderers are limited to the page's unscaled pixel size, and the
                        // viewport works at zoom 1.0.
                        r.setMaxVisibleCell(pixelWidth, pixelHeight);
                        tr.setSize(pixelWidth, pixelHeight);

                        SheetViewport v = new SheetViewport(activity.getBookView(), activity.getBookView().getCurrentSheet(), 1.0f);
                        RenderContext canvas = new RenderContext();
                        canvas.setSheet(activity.getBookView().getCurrentSheet());
                        tr.setViewport(v);
                        canvas.setViewport(v);

                        // The start row goes in rangeAddress.row and the start column in s.row;
                        // after the update calls, each column field is read as the last row or
                        // column.
                        CellAddress rangeAddress = new CellAddress();
                        CellCoordinate s = new CellCoordinate();
                        rangeAddress.row = range.getStartRow();
                        s.row = range.getStartColumn();

                        canvas.setBackgroundColor(Color.WHITE);
                        canvas.setVisibleArea(v.updateRowBlock(3, pixelHeight, rangeAddress));
                        canvas.setVisibleArea(v.updateColBlock(3, pixelWidth, s));
                        canvas.setFirstRow(rangeAddress.row);
                        canvas.setFirstColumn(s.row);
                        canvas.setLastColumn(s.column);
                        canvas.setLastRow(rangeAddress.column);

                        // The grid is drawn before the cells in both branches so content paints
                        // over it; only mode 32 uses the render overload with an extra true
                        // argument.
                        if (mode != 32) {
                            r.draw(gc2, canvas);
                            tr.render(gc2, canvas, false);
                        } else {
                            r.draw(gc2, canvas);
                            tr.render(gc2, canvas, false, true);
                        }


                        // With no bitmap saveImage still returns true, so the page is counted.
                        boolean saved = saveImage(j, true);
                        // A page counts only when saveImage reports success.
                        if(saved) {
                            ++exportedImageCount;
                        }

                    } catch (Exception e) {
                    }
                }
            } finally {
                // Runs even when drawing throws, so the next export starts with no leftover ranges
                // and no live bitmap.
                ranges.clear();
                recycleBitmap();
            }
        }

        return exportedImageCount;
    }

    /**
     * Both ends are included, and the result is 0 when start is past end; for example, widths 64,
     * 64 and 80 for columns 0..2 sum to 208.
     */
    private int sumColumnWidths(CVCalcSheet sheet, int start, int end) {
        int sum = 0;
        while (start <= end) {
            sum += sheet.getCVColInfoMgr().getColumnWidth(start);
            start++;
        }
        return sum;
    }

    /**
     * Same inclusive walk as sumColumnWidths, with every row height read at a scale of 1.
     */
    private int sumRowHeights(CVCalcSheet sheet, int start, int end) {
        int sum = 0;
        while (start <= end) {
            sum += sheet.getRowHeight(start, 1f);
            start++;
        }
        return sum;
    }

    /**
     * Creates the page breaks
     */
    private final void splitIntoPages(CVRange range, CVCalcSheet sheet) {
        // Walks column bands in the outer loop and row pages in the inner one, so page indices run
        // down each band and then across; a range two pages wide and three pages tall gives 0 to 2
        // in the first band and 3 to 5 in the second.
        int rowIdx = range.getStartRow();
        int colIdx = range.getStartColumn();

        // These setters also move the sheet view's top row and left column as a side effect.
        pager.setRowStart(rowIdx, sheet);
        pager.setColumnStart(colIdx, sheet);

        short maxColIdx = sheet.getMaxColumn();
        int maxRowIdx = sheet.getMaxRow();

        while (colIdx <= range.getEndColumn() && colIdx <= maxColIdx) {
            while (rowIdx <= range.getEndRow() && rowIdx <= maxRowIdx) {
                // columnStart does not change inside a band, so every advance in the band gives
                // the same column break and the same column cursor.
                pager.advance(sheet);

                // The cursor has already moved past the page, so cursor minus one is the page's
                // last row, capped at the end of the range.
                int actualEndRow = Math.min(range.getEndRow(), pager.getRowCursor() - 1);
                int actualEndCol = Math.min(range.getEndColumn(), pager.getColumnCursor()
                        - 1);
                CVRange newRange = new CVRange(pager.getRowStart(), pager
                        .getColumnStart(), actualEndRow, actualEndCol);

                ranges.addElement(newRange);
                rowIdx = pager.getRowCursor();
                pager.setRowStart(rowIdx, sheet);
            }
            // Once a band is finished, the rows go back to the top of the range and the next band
            // starts at the column after the current one.
            rowIdx = range.getStartRow();
            pager.setRowStart(rowIdx, sheet);
            colIdx = pager.getColumnCursor();
            pager.setColumnStart(colIdx, sheet);
        }
    }

    /**
     * The number of pages that the export writes for the range: the pages of its used part.
     */
    public final int prepareImages(CVRange range, CVCalcSheet sheet) {
        // Caps the range at the used extent; if that leaves it empty, for example a range that
        // starts below the last used row, no pages are counted.
        int lastRow = Math.min(range.getEndRow(), sheet.getLastColumnExtent());
        int lastCol = Math.min(range.getEndColumn(), sheet.getLastUsedColumn());
        if (lastRow < range.getStartRow() || lastCol < range.getStartColumn()) {
            return 0;
        }
        return countPages(new CVRange(range.getStartRow(), range.getStartColumn(), lastRow, lastCol), sheet);
    }

    /**
     * Scale that fits the content into the display, at most 1.0.
     */
    public final double computeScale(final Dimension displayResolution,
            final Dimension contentDimension) {
        // A zero content size gives an infinite factor, which the cap below turns into 1.0.
        final double xFactor = displayResolution.getWidth()
                / contentDimension.getWidth();
        final double yFactor = displayResolution.getHeight()
                / contentDimension.getHeight();
        final double factor = Math.min(xFactor, yFactor);

        // Preserve the aspect ratio - choose the best fit scaling factor,
        // never scaling up beyond 100%.
        return (factor >= 1.0) ? 1.0 : factor;
    }

    /**
     * To calculate total page count from selected range
     * 
     * @return int pageCount
     */
    public final int countPages(CVRange range, CVCalcSheet sheet) {
        // Uses the same walk as splitIntoPages but with its own calculator, so the exporter's
        // pager and ranges are left alone, though the sheet view still scrolls. With fit to page
        // on, or in mode 3, page ends follow the selection or used area instead of the page size.
        int pageCount = 0;
        int rowIdx = range.getStartRow();
        int colIdx = range.getStartColumn();
        
        PageBreakCalculator pageBreak = new PageBreakCalculator(this);
        pageBreak.setRowStart(rowIdx, sheet);
        pageBreak.setColumnStart(colIdx, sheet);

        short maxColIdx = sheet.getMaxColumn();
        int maxRowIdx = sheet.getMaxRow();

        while (colIdx <= range.getEndColumn() && colIdx <= maxColIdx) {
            while (rowIdx <= range.getEndRow() && rowIdx <= maxRowIdx) {
                pageBreak.advance(sheet);

                int actualEndRow = Math.min(range.getEndRow(), pageBreak.getRowCursor() - 1);
                int actualEndCol = Math.min(range.getEndColumn(), pageBreak.getColumnCursor() - 1);
                CVRange newRange = new CVRange(pageBreak.getRowStart(), 
                        pageBreak.getColumnStart(), actualEndRow, actualEndCol);

                pageCount++;
                rowIdx = pageBreak.getRowCursor();
                pageBreak.setRowStart(rowIdx, sheet);
            }
            rowIdx = range.getStartRow();
            pageBreak.setRowStart(rowIdx, sheet);
            colIdx = pageBreak.getColumnCursor();
            pageBreak.setColumnStart(colIdx, sheet);
        }
        return pageCount;
    }

    /**
     * Override this to create different types of canvas and drawing context.
     * 
     * @param width
     *            of the bitmap
     * @param height
     *            of the bitmap
     * @return Canvas
     */
    protected Canvas createCanvas(float maxWidth, float maxHeight, int width,
            int height, float scaleFlags, float translateFlags, float startY) {

        // mode 32 draws without a new bitmap once the first page has made one
        if(mode != 32 || canvas == null) {
            // In mode 32 the first page creates the bitmap and later pages reuse its canvas; any
            // other mode gets a new RGB_565 bitmap, with no alpha, on every call.
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            canvas = new Canvas(bitmap);
        }

        return canvas;
    }

    
    /**
     * The fields are cleared, so a second call does nothing and the next run makes a new bitmap.
     */
    protected void recycleBitmap() {
        // Recycling frees the bitmap's pixel memory; the canvas is dropped with it so mode 32
        // creates a new one next time.
        if(bitmap != null) {
            bitmap.recycle();
            bitmap = null;
            canvas = null;
        }
    }
    
    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Sets output directory.
     */
    public void setOutputDir(String dir) {
        outputDir = dir;
    }

    /**
     * Saves the bitmap as an image file in the output directory.
     * 
     * @return boolean
     */
    protected boolean saveImage(int currentPage, boolean convertToPDF) {
        // With no bitmap nothing is written, but the method still returns true.
        if (bitmap != null) {

            String format = "png";
            Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.PNG;

            if (mode == 2) {
                format = "jpg";
                compressFormat = Bitmap.CompressFormat.JPEG;
            }
            // For example, the default prefix with page 0 in PNG mode gives image0.png inside
            // outputDir.
            File file = new File(outputDir, filePrefix + currentPage + "." + format);

            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(file);
                // The quality of 100 matters only for JPEG, since Android ignores the quality
                // value for lossless PNG.
                if (!bitmap.compress(compressFormat, 100, fos)) {
                    return false;
                }
            } catch (Exception ignore) {
                return false;
            } finally {
                // A failure while closing is ignored, so the result depends only on compress and
                // on opening the stream.
                try {
                    if(fos != null) {
                        fos.close();
                    }
                } catch (IOException ignore) {}
            }
        }
        return true;
    }

    public void setFilePrefix(String prefix) {
        filePrefix = prefix;
    }

    @Override
    protected Object doInBackground(Object... params) {
        // Parameters are read by position: Activity, output directory String, Boolean fit to page,
        // Integer start, Integer end. A value of the wrong type is skipped but still uses up its
        // position.
        Object ret = null;
        Activity activity = null;
        String dir = null;
        int pos = 0;
        int length = params.length;
        Integer start = null;
        Integer end = null;

        if (length > pos) {
            Object obj = params[pos++];
            if (obj instanceof Activity) {
                activity = (Activity) obj;
            }

            if (length > pos) {
                obj = params[pos++];
                if (obj instanceof String) {
                    dir = (String) obj;
                }

                if (length > pos) {
                    obj = params[pos++];
                    if (obj instanceof Boolean) {
                        // A non-Boolean value leaves the field as it was from the previous run.
                        this.fitToPage = (Boolean) obj;
                    }

                    if (length > pos) {
                        obj = params[pos++];
                        if (obj instanceof Integer) {
                            start = (Integer) obj;
                        }

                        if (length > pos) {
                            obj = params[pos++];
                            if (obj instanceof Integer) {
                                end = (Integer) obj;
                            }
                        }
                    }
                }
            }
        }

        // Failures are returned rather than thrown, so the caller gets either an Integer page
        // count or an exception object.
        if (activity != null && dir != null) {
            try {
                ret = exportSheets(activity, dir, this.fitToPage, start, end);
            } catch (Exception e) {
                ret = e;
            }
        } else {
            ret = new IllegalArgumentException(
                    "Activity and destination directory should be provided.");
        }

        return ret;
    }
}
