package com.tf.spreadsheet.doc;

import com.tf.cvcalc.doc.AnchorMgr;
import com.tf.cvcalc.doc.CVCellBounds;
import com.tf.cvcalc.doc.CVShape;
import com.tf.cvcalc.doc.CVShapeBounds;
import com.tf.cvcalc.doc.ChartBinding;
import com.tf.cvcalc.doc.ChartMgr;
import com.tf.cvcalc.doc.ChartShape;
import com.tf.cvcalc.doc.PageBreakView;
import com.tf.cvcalc.doc.PageLayoutView;
import com.tf.cvcalc.doc.PrintInfoView;
import com.tf.cvcalc.doc.ShapeStyles;
import com.tf.cvcalc.doc.SheetOptionsView;
import com.tf.cvcalc.doc.ShortBounds;
import com.tf.cvchart.doc.ChartDoc;
import com.tf.drawing.DocumentHolder;
import com.tf.drawing.DrawingContainer;
import com.tf.drawing.DrawingHost;
import com.tf.drawing.ExtLstParser;
import com.tf.drawing.FormatProperties;
import com.tf.drawing.IClientBounds;
import com.tf.drawing.MSOColor;
import com.tf.drawing.ModelListener;
import com.tf.drawing.ModelChangeEvent;
import com.tf.drawing.PropertyKey;
import com.tf.drawing.PropertyStore;
import com.tf.drawing.Shape;
import com.tf.drawing.ShapeCollection;
import com.tf.drawing.ShapeCollectionImpl;
import com.tf.drawing.ShapeProperties;
import com.tf.spreadsheet.doc.format.CellFont;
import com.tf.spreadsheet.doc.format.CellFormat;
import com.tf.spreadsheet.doc.format.CellFormatMgr;
import com.tf.spreadsheet.doc.format.CellFormatter;
import com.tf.spreadsheet.doc.format.NumberFormat;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.util.SheetUtils;
import com.tf.spreadsheet.doc.util.UnitConverter;
import com.tf.spreadsheet.filter.ColorIndexMapper;

import java.awt.Rectangle;

/**
 * This class represent cell based Sheet Object Model. This Object Model is used to store in memory
 * edited Sheet data before its saved to flat file model.
 */
public class Sheet extends WordTag implements ModelListener, DrawingContainer, DrawingHost, SheetContext {
    public static final String SHEET_NAME_PREFIX = FormatContext.getString("ID_OBJECT_SHEET_NAME");

    public static short defaultFormat = (short)270;

    /** Sheet option flags. */
    public short options = (short) 668;

    /** Reference to Workbook to which this Sheet belongs. */
    protected Workbook workbook;
    protected AColInfoMgr colInfoMgr;

    private CVSelection selection;

    /** Store a Cell Format Index to be applied when someone types a new cell without a format. */
    protected short defaultCellFormatIndex;

    /** Count of the number of Rows in this Sheet. */
    protected int rowCount;

    /** Count of the number of Columns in this sheet. */
    protected int colCount;

    private boolean suppressed;

    private String name = "";

    protected short defaultColFormat = com.tf.spreadsheet.doc.Sheet.defaultFormat;

    /** Table manager of this sheet. */
    private TableManager tables = new TableManager();

    public float scale = 1;

    private PropertyStore base = new PropertyStore();

    /** Merged cells in this sheet.*/
    private CVMergedCells mergedCells;

    protected ShapeCollection shapeList;

    private boolean visible;

    private int selectedIndex = -1;

    private AnchorMgr anchorMgr;

    private ShortBounds drawingBounds;
    private ChartMgr chartMgr;

    private ShapeStyles shapeStyles = new ShapeStyles();

    private boolean gridlinesShown = true;

    protected byte flags;

    private String title;

    private int zoom;

    public Sheet(final Workbook i_Workbook, final int i_Index) {
          initSheet(i_Workbook, i_Index);

          final String sheetPrefix = SHEET_NAME_PREFIX;
          // Names are numbered from 1: index 0 gives the prefix followed by "1". The name is set
          // after initSheet.
          this.name = sheetPrefix + (i_Index + 1);
    }

    /**
     * Find first used block index, this will be first index within the block array that is non-null.
     * Returns the array length if no block is used.
     */
    private final int i_FirstUsedIndex() {
        // Empty blocks found before the first non-empty one are nulled during the scan, so calling
        // this changes rowBlocks. Blocks after the first used one are not touched.
        int i_index = this.rowBlocks.length;
        for (int i = 0, max = this.rowBlocks.length; i < max; ++i) {
            if (this.rowBlocks[i] != null) {
                // If block is empty, set it to null so that it can be recycled next time
                // around
                if (this.rowBlocks[i].isEmpty()) {
                    this.rowBlocks[i] = null;
                } else {
                    i_index = i;
                    break;
                }
            }
        }
        return i_index;
    }

    /**
     * Find last used block index, this will be last index within array that is non-null.
     * Returns -1 if no block is used.
     */
    private final int i_LastUsedIndex() {
        int i_index = -1;
        // Like i_FirstUsedIndex, but it nulls the empty blocks it meets from the end.
        for (int i = this.rowBlocks.length - 1; i > -1; --i) {
            if (this.rowBlocks[i] != null) {
                // If block is empty, set it to null so that it can be recycled next time
                // around
                if (this.rowBlocks[i].isEmpty()) {
                    this.rowBlocks[i] = null;
                } else {
                    i_index = i;
                    break;
                }
            }
        }
        return i_index;
    }

    private void removeListeners(final Shape i_Shape) {
        // This must mirror addListeners so that a removed shape stops notifying this sheet.
        i_Shape.removeModelListener(Shape.SELECTION, this);
        i_Shape.removeModelListener(Shape.BOUNDS, this);
        i_Shape.removeModelListener(Shape.ROTATION, this);
        i_Shape.removeModelListener(Shape.FILL_FORMAT, this);
        i_Shape.removeModelListener(Shape.LINE_FORMAT, this);
        i_Shape.removeModelListener(Shape.SHADOW_FORMAT, this);
        i_Shape.removeModelListener(Shape.TEXT_FORMAT, this);
        i_Shape.removeModelListener(Shape.PICTURE_FORMAT, this);
        i_Shape.removeModelListener(Shape.GEOMETRY, this);
        i_Shape.removeModelListener(Shape.THREE_D_FORMAT, this);
        i_Shape.removeModelListener(Shape.HIDDEN, this);
        i_Shape.removeModelListener(Shape.ADJUSTMENTS, this);
    }

    //
    // Public methods
    //
    public final int sumColumnWidths(int firstColumn, int lastColumn) {
        // Both ends are included, unlike sumColumnPixelWidths and sumRowHeights, where the second
        // index is excluded. A firstColumn above lastColumn gives 0.
        int ret = 0;
        for (int i = firstColumn; i <= lastColumn; i++) {
            ret += getColInfoMgr().getWidth(i);
        }
        return ret;
    }

    public ChartBinding getChartBinding() {
        return null;
    }

    public SheetOptionsView getSheetOptionsView() {
        return null;
    }

    public PageBreakView getHPageBreakView() {
        return null;
    }

    public PageBreakView getVPageBreakView() {
        return null;
    }

    public PageLayoutView getPageLayoutView() {
        return null;
    }

    public PrintInfoView getPrintInfoView() {
        return null;
    }
    
    /**
     * Access to Column manager.
     */
    public AColInfoMgr getColInfoMgr() {
        return colInfoMgr;
    }

    /**
     * Access to Workbook.
     */
    public Workbook getWorkbook() {
        return workbook;
    }

    /**
     * It will return the name of the Sheet.
     */
    public final String getName() {
        return this.name;
    }

    /**
     * Returns the low nibble of the flags.
     */
    public final byte getFlagsLow() {
        return (byte) (this.flags & 15);
    }

    public final short getDefaultCellFormatIndex() {
        return this.defaultCellFormatIndex;
    }

    /**
     * Returns Sheet index in Workbook, or -1 if the sheet is not found.
     */
    public final int indexInWorkbook() {
        for (int i = 0; i < workbook.getSheetCount(); i++) {
            // Sheets are compared by identity, so an equal but distinct Sheet is not found.
            if (workbook.getSheet(i) == this) {
                return i;
            }
        }
        return -1;
    }

    public final short getDefaultColFormat() {
        return this.defaultColFormat;
    }

    /**
     * 해당 Sheet가 보이는 것인지에 대한 여부를 리턴한다.
     * 
     * @return 해당 Sheet가 보이는 것인지에 대한 여부
     * @see #setVisible(boolean)
     */
    public final boolean isVisible() {
        return visible;
    }

    public final short getDefaultRowFormat() {
        return (getFirstColumn(0, this.workbook.getMaxRow()));
    }

    /**
     * Returns the rounded row height in pixels for the specified row.
     */
    public final int getRowHeight(final int i_row, final float i_scale) {
        return getRowHeight(i_row, i_scale, false);
    }

    /**
     * Returns the rounded integer value of row height
     */
    public final int getRowHeight(final int i_row, final float i_scale, final boolean ignoreAutoHeight) {
        // Heights are rounded half up when not negative. Example: 12.5 becomes 13 and 12.49
        // becomes 12.
        return (int) (computeRowHeight(i_row, i_scale, ignoreAutoHeight) + 0.5);
    }

    /**
     * Sums column widths between the specified range of columns. This is needed by drawing
     * classes.
     * @return Sums column widths in pixels for columns from i_col1 (included) to i_col2 (excluded)
     */
    public final int sumColumnPixelWidths(final int i_col1, final int i_col2, final float i_scale) {
        int w = 0;
        for (int i = i_col1; i < i_col2; i++)
            w += getColInfoMgr().getPixelWidth(i, i_scale);
        return w;
    }

    /**
     * Sums row heights between the specified range of rows. This is needed by drawing classes.
     * @return Sums row heights in pixels for rows from i_row1 (included) to i_row2 (excluded)
     */
    public final int sumRowHeights(final int i_row1, final int i_row2, final float i_scale, final boolean ignoreAutoHeight) {
        int w = 0;
        for (int i = i_row1; i < i_row2; i++) {
            w += getRowHeight(i, i_scale, ignoreAutoHeight);
        }
        return w;
    }

    // ////////////////////// CHART BINDING METHODS /////////////////////////////
    /**
     * @param range
     *            the range
     * @return ChartBinding
     */
    public ChartBinding getChartBinding(final CVRange range) {
        return null;
    }

    /**
     * Gets the exact bounds.
     */
    public IClientBounds getClientBounds(int row, final int rowOffset, int col, final int colOffset,
                           final int width, final int height) {
        // clamp negative offsets to zero
        int tmpColOffset = (colOffset < 0 ? 0 : colOffset);
        int tmpRowOffset = (rowOffset < 0 ? 0 : rowOffset);

        // calculate offsets in pixels
        final int baseColOffset = (int) (getColInfoMgr().getPixelWidth(col, getScale()) * (tmpColOffset / 1024.0));
        // Column offsets are measured in 1/1024 of the column's width and row offsets in 1/256 of
        // the row's height. Example: colOffset 512 on a 64-pixel column gives 32 pixels, and
        // rowOffset 64 on a 20-pixel row gives 5 pixels.
        final int baseRowOffset = (int) (getRowHeight(row, getScale()) * (tmpRowOffset / 256.0));

        // calculate the end location
        int tmpWidth = (int) UnitConverter.toPixelsPrecise(width);
        // Width and height are held to at least one pixel, so a zero-size shape still spans one.
        tmpWidth = tmpWidth < 1 ? 1 : tmpWidth;

        int tmpHeight = (int) UnitConverter.toPixelsPrecise(height);
        tmpHeight = tmpHeight < 1 ? 1 : tmpHeight;

        final int[] resultRowArray = new int[2];
        // The end is found by walking from the start row and its offset, so the start offset is
        // counted in the height.
        CVShapeBounds.locateRowOffset(this, 1, row, baseRowOffset + tmpHeight, resultRowArray);
        int endRow = resultRowArray[0];
        int endRowOffset = resultRowArray[1];

        // When the end passes row 65535, it is pinned to offset 255 of that row. The start is then
        // found again by stepping back tmpHeight pixels from the end, so the shape keeps its
        // height but moves up.
        if (endRow > 65535) {
            endRow = 65535;
            endRowOffset = 255;

            CVShapeBounds.locateRowOffset(this, 1, 0, CVShapeBounds.roundedRowOffset(0, 
                        65535, 255, this, 1) - tmpHeight, resultRowArray);
            row = resultRowArray[0];
            tmpRowOffset = resultRowArray[1];
        }

        final int[] resultColumnArray = new int[2];
        CVShapeBounds.locateColumnOffset(this, 1, col, baseColOffset + tmpWidth, resultColumnArray);
        int endColumn = resultColumnArray[0];
        int endColumnOffset = resultColumnArray[1];

        // This is the same rule for columns: the end is pinned to offset 1023 of the last column
        // and the start is moved left so the width is kept.
        if (endColumn > getMaxColumn()) {
            endColumn = getMaxColumn();
            endColumnOffset = 1023;

            CVShapeBounds.locateColumnOffset(this, 1, 0, CVShapeBounds.roundedColumnOffset(0, 
                        endColumn, 1023, this, 1) - tmpWidth, resultColumnArray);
            col = resultColumnArray[0];
            tmpColOffset = resultColumnArray[1];
        }

        final IClientBounds bounds = new CVShapeBounds(new CVCellBounds(row, tmpRowOffset, col, tmpColOffset,
                      endRow, endRowOffset, endColumn, endColumnOffset));
        return bounds;
    }

    /**
     * Gets the exact bounds. Negative positions of the rectangle are set to zero.
     * 
     * @param i_Rectangle
     *            - <code>Rectangle</code>
     * @return <code>CVShapeBounds</code>
     * */
    @Override
    public IClientBounds getClientBounds(final Rectangle i_Rectangle) {
        // clamp negative positions to zero
        if (i_Rectangle.x < 0) {
            // The caller's rectangle is changed in place, so it keeps the clamped values after the
            // call.
            i_Rectangle.x = 0;
        }
        if (i_Rectangle.y < 0) {
            i_Rectangle.y = 0;
        }

        // convert the position
        final int colPosition = UnitConverter.toPixels(i_Rectangle.x);
        // Unlike the other overload, both the start and the end are located from row 0 and column
        // 0. The rectangle is therefore read as absolute sheet coordinates.
        final int rowPosition = (int) UnitConverter.toPixelsPrecise(i_Rectangle.y);

        // calculate the end location
        int tmpWidth = UnitConverter.toPixels(i_Rectangle.width);
        tmpWidth = tmpWidth < 1 ? 1 : tmpWidth;

        int tmpHeight = (int) UnitConverter.toPixelsPrecise(i_Rectangle.height);
        tmpHeight = tmpHeight < 1 ? 1 : tmpHeight;

        final int[] resultRowArray = new int[2];
        CVShapeBounds.locateRowOffset(this, 1, 0, rowPosition, resultRowArray);
        int baseRowIndex = resultRowArray[0];
        int baseRowOffset = resultRowArray[1];
        
        CVShapeBounds.locateRowOffset(this, 1, 0, rowPosition + tmpHeight, resultRowArray);
        int endRow = resultRowArray[0];
        int endRowOffset = resultRowArray[1];

        // When the end passes row 65535, the start is moved up so the height is kept, as in the
        // other overload.
        if (endRow > 65535) {
            endRow = 65535;
            endRowOffset = 255;

            CVShapeBounds.locateRowOffset(this, 1, 0, CVShapeBounds.roundedRowOffset(0, 
                        65535, 255, this, 1) - tmpHeight, resultRowArray);
            baseRowIndex = resultRowArray[0];
            baseRowOffset = resultRowArray[1];
        }

        final int[] resultColumnArray = new int[2];
        CVShapeBounds.locateColumnOffset(this, 1, 0, colPosition, resultColumnArray);
        int baseColIndex = resultColumnArray[0];
        int baseColOffset = resultColumnArray[1];

        CVShapeBounds.locateColumnOffset(this, 1, 0, colPosition + tmpWidth, resultColumnArray);
        int endColumn = resultColumnArray[0];
        int endColumnOffset = resultColumnArray[1];

        // When the end passes the last column, the start is moved left so the width is kept.
        if (endColumn > getMaxColumn()) {
            endColumn = getMaxColumn();
            endColumnOffset = 1023;

            CVShapeBounds.locateColumnOffset(this, 1, 0, CVShapeBounds.roundedColumnOffset(0, 
                        endColumn, 1023, this, 1) - tmpWidth, resultColumnArray);
            baseColIndex = resultColumnArray[0];
            baseColOffset = resultColumnArray[1];
        }

        final IClientBounds bounds = new CVShapeBounds(new CVCellBounds(baseRowIndex, baseRowOffset, baseColIndex,
                    baseColOffset, endRow, endRowOffset, endColumn, endColumnOffset));
        return bounds;
    }

    @Override
    public Shape createShape(final int shapeType, final boolean allocateShapeId, final boolean applyDefaultProperties) {
        Shape shape = null;
        // Shape type 201 is built as a ChartShape and every other type as a CVShape.
        if (shapeType == 201) {
            shape = new ChartShape();
        } else {
            shape = new CVShape();
        }
        shape.setShapeType(shapeType);
        shape.setContainer(this);
        if (allocateShapeId) {
            // The value returned by nextShapeID is dropped and the ID is read back through
            // currentShapeID, so the two calls must stay in this order.
            this.nextShapeID();
            shape.setShapeID(this.currentShapeID());
        }
        if (applyDefaultProperties) {
            shape.putAllFrom((FormatProperties) getDocument().getDefaultShapeProperties().copy());
        }

        if (shape instanceof ShapeProperties) {
            // Shapes of type 202 cannot be rotated.
            if (shapeType == 202) {
                ((ShapeProperties) shape).setRotateOK(false);
            }
        }

        return shape;
    }

    @Override
    public Shape findShape(final long id) {
        final int count = shapeList.size();
        for (int i = 0; i < count; i++) {
            Shape shape = shapeList.getShape(i);
            // A shape that is itself a container is only searched inside. Its own ID is never
            // compared, so a container cannot be found by its ID here.
            if (shape instanceof DrawingContainer) {
                shape = ((DrawingContainer) shape).findShape(id);
                if (shape != null) {
                    return shape;
                }
            } else if (shape.getShapeID() == id) {return shape;}
        }

        return null;
    }

    /**
     * Get specific font associated with this CellFormat.
     * @param i_CellFormat CellFormat to acquire font from.
     * @return The Font associated with CellFormat.
     */
    public final CellFont getFont(final CellFormat i_CellFormat) {
        return workbook.getFontMgr().getFont(
                    i_CellFormat.getFontIndex());
    }

    /**
     * Determines the format index of the cell at i_row and i_col, using the column record of
     * i_col.
     */
    public final short resolveFormatIndex(final int i_row, final int i_col, final StyleWithProperties i_RowRecord,
    		final CellValue i_CellValue) {
        final AColInfoMgr aColInfoMgr = getColInfoMgr();
		// Get CellRecord .. this could be null if it doesn't exist
        final CellRecord cellRecord = aColInfoMgr.getColumn(i_col);
        return (resolveFormatIndex(i_row, i_col, i_RowRecord, cellRecord, i_CellValue));
    }

    /**
     * Determines the format index of the cell at i_row and i_col. If the cell value is undefined,
     * the row format or the column format is used.
     */
    public final short resolveFormatIndex(
    	/* row */
    	final int i_row,
    	/* col */
    	final int i_col,
    	/* Row's record */
    	final StyleWithProperties i_RowRecord,
    	/* Col's entry */
    	final CellRecord i_CellRecord,
    	/* Cell value */
    	final CellValue i_CellValue) {
        short format = 0;

        // If the value is undefined, use the row or column formatting index
        if (i_CellValue.isUndefined()) {
            // First, check if there is a RowRecord *and* if it is using its row format.
            if ((i_RowRecord != null) && i_RowRecord.hasRowFormat()) {
                format = getRowFormatIndex(i_RowRecord); // Use RowRecord default format
            }
            // Else there is no column entry, ..
            else if (i_CellRecord == null) {
                format = 0;
                // ..otherwise, there must be a column entry,
            } else {
                format = getColumnFormatIndex(i_CellRecord); // Use Entry's format index
            }
        }
        // Otherwise the value's own format index is used.
        else {
            format = getValueFormatIndex(i_CellValue);
        }
        return (format);
    }

    /**
     * Returns the format index of the row, or the default cell format index if the row is null.
     */
    public final short getRowFormatIndex(

    /* RowRecord forming parent of Data returned */

    final StyleWithProperties i_RowRecord) {
        return i_RowRecord == null ? getDefaultCellFormatIndex() : i_RowRecord.getCellFormatIndex();
    }

    /**
     * Returns the format index of the column, or the default cell format index if the column is null.
     */
    public final short getColumnFormatIndex(

    /* Entry of Cell */

    final CellRecord i_CellRecord) {
        return i_CellRecord == null ? getDefaultCellFormatIndex() : i_CellRecord.getCellFormatIndex();
    }

    public void setCutCopyPasteStatus(final byte cutCopyPasteStatus) {
    }

    /**
     * Puts byte in Cell.
     */
    public final void putByte(final int i_row, final int i_col, final byte i_data, final short i_NumFormatIndex) {
        putByte(getOrCreateRow(i_row), i_row, i_col, i_data, i_NumFormatIndex);
    }

    /**
     * Puts double in Cell.
     */
    public final void putNumber(final int i_row, final int i_col, final double i_data,
                        final short i_NumFormatIndex) {
        putNumber(getOrCreateRow(i_row), i_row, i_col, i_data, i_NumFormatIndex);
    }

    /**
     * puts double into cell, but make it a 'floating data' CellValue
     */
    public final void putNumber(final int i_row, final int i_col, final double i_data, final short i_NumFormatIndex,
                        final boolean i_FloatingData) {
        putNumber(getOrCreateRow(i_row), i_row, i_col, i_data, i_NumFormatIndex, i_FloatingData);
    }

    /**
     * Replaces the block array with a new array of length i_CopyToLength.
     * 
     * @param i_CopyFromIndex
     *            : where on the old array to start copying
     * @param i_insertionStartIndex
     *            : where on the new array to copy to
     * @param i_copyLength
     *            : number of entries to copy
     * @param i_insertionEndIndex
     *            : start of the end section of the old array
     * @param i_CopyToLength
     *            : length of the new array
     */
    protected final void resizeBlocks(final int i_CopyFromIndex, final int i_insertionStartIndex,
                              final int i_copyLength, final int i_insertionEndIndex, final int i_CopyToLength) {

        // Extend i_CopyTo to i_CopyToLength
        PropertyLookupState[] i_CopyTo = new PropertyLookupState[i_CopyToLength];
        final PropertyLookupState[] i_CopyFrom = rowBlocks;
        // The head section is copied first and the tail after it. Example: old [A B C D] with
        // resizeBlocks(0, 0, 2, 2, 6) gives [A B _ _ C D], which opens a gap of two slots.
        System.arraycopy(i_CopyFrom, i_CopyFromIndex, i_CopyTo, i_insertionStartIndex, i_copyLength);

        // Copy the end section of i_CopyFrom to the end of i_CopyTo, unless the copied
        // section already reaches the end of either array.
        if ((i_insertionStartIndex + i_copyLength != i_CopyTo.length)
            && (i_CopyFromIndex + i_copyLength != i_CopyFrom.length)) {
            // The tail is placed flush with the end of the new array, so a longer array leaves the
            // gap between head and tail.
            System.arraycopy(i_CopyFrom, i_insertionEndIndex,
                             i_CopyTo, i_CopyTo.length - (i_CopyFrom.length - i_insertionEndIndex),
                             i_CopyFrom.length - i_insertionEndIndex);
        }

        rowBlocks = i_CopyTo;
    }

    /* int version of above */
    public final void putInt(final int i_row, final int i_col, final int i_data, final short i_NumFormatIndex) {
        putInt(getOrCreateRow(i_row), i_row, i_col, i_data, i_NumFormatIndex);
    }

    /**
     * Puts string in Cell.
     */
    public final void putString(final int row, final int col, final CVUnicodeString value, final short format) {
        putString(getOrCreateRow(row), row, col, value, format);
    }

    /**
     * Puts format in Cell.
     */
    public final void setFormat(
    		/* row */
    		final int i_row,
    		/* col */
    		final int i_col,
    		/* format */

    		final short format,
    		/*
			 * This flag determines if this is a direct cell record or
			 * not (indirect).
			 */
    		final boolean i_flag) {
        final StyleWithProperties record = getRow(i_row);
        setFormat(record, i_row, i_col, format, i_flag);
    }

    /**
     * Puts boolean in Cell.
     */
    public final void putBoolean(final int i_row, final int i_col, final boolean value,
                        final short format) {
        putBoolean(getOrCreateRow(i_row), i_row, i_col, value, format);
    }

    public void addChart(final ChartDoc chartDoc) {
    }

    // //////////////////////////////////////////
    @Override
    public void stateChanged(final ModelChangeEvent event) {
        final PropertyKey key = event.getKey();
        // Every key registered in addListeners needs a branch here, because any other key throws
        // IllegalArgumentException.
        if (key == Shape.SELECTION) {
            final Shape shape = (Shape) event.getSource();
            shapeSelectionChanged(shape);

            // fire listener
            Shape oldShape = null;
            Shape newShape = null;
            // A selected shape is reported as the new value and a deselected one as the old value,
            // so one side is always null.
            if (shape.isSelected()) {
                newShape = shape;
            } else {
                oldShape = shape;
            }
            firePropertyChange("shapeSelection", oldShape, newShape);

        } else if (key == Shape.BOUNDS) {
            firePropertyChange("shapeBounds", null, event.getSource());

        } else if (key == Shape.FILL_FORMAT || key == Shape.LINE_FORMAT || key == Shape.SHADOW_FORMAT
                   || key == Shape.TEXT_FORMAT || key == Shape.PICTURE_FORMAT || key == Shape.GEOMETRY
                   || key == Shape.THREE_D_FORMAT || key == Shape.HIDDEN || key == Shape.ADJUSTMENTS) {
            firePropertyChange("shapeProperties", null, event.getSource());

        } else if (key == Shape.ROTATION) {
            firePropertyChange("shapeRotation", null, event.getSource());

        } else {
            throw new IllegalArgumentException("Unknown event key : " + key);
        }
    }

    // //////////////////////////////////////////
    @Override
    public void registerShape(final Shape shape) {
    }

    @Override
    public void shapeListChanged(final ExtLstParser shapeList) {
        Shape oldShape = null;
        Shape newShape = null;

        final Shape shape = shapeList.getShape();

        // Type 0 adds listeners and type 1 removes them. Type 2 only reports the shape as new
        // without registering listeners, and any other type fires with both values null.
        switch (shapeList.getType()) {
            case 0:
                newShape = shape;
                // set listener
                addListeners(shape);
                break;

            case 1:
                oldShape = shape;

                // remove listener
                removeListeners(shape);
                break;

            case 2:
                newShape = shape;
                break;
        }

        getWorkbook().firePropertyChange(this, "shapeListChanged", oldShape, newShape);
    }

    // ///////////////////////////////// Selection ///////////////////////////////////
    public final void setSelection(final CVSelection selection) {
        CVSelection old = null;
        if (selection != null) {
        	old = this.selection.copy();
        }
		this.selection = selection;
		this.selection.setSheetIndex(SheetUtils.getSheetIndex(this));
        selectionChanged(old, selection);
    }

    public void selectionChanged(final CVSelection oldSelection, final CVSelection newSelection) {
        // Listeners match on this exact property name string.
        firePropertyChange("selction", oldSelection, newSelection);
    }

    /**
     * @param workbook
     */
    protected void createColInfoMgr(final Workbook workbook) {
        this.colInfoMgr = new AColInfoMgr(workbook, this, (workbook
                    .getFontMgr().getFont(0)));
    }


    /**
     * @param i_Index
     * @param i_Workbook
     */
    protected void initSheet(final Workbook i_Workbook, final int i_Index) {
        this.workbook = i_Workbook;
        createColInfoMgr(i_Workbook);

        this.selection = new CVSelection(0, 0);
        this.mergedCells = new CVMergedCells();

        this.shapeList = new ShapeCollectionImpl();
        this.shapeList.setHost(this);

        this.anchorMgr = new AnchorMgr();
        this.drawingBounds = new ShortBounds();
        this.chartMgr = new ChartMgr();
    }

    /**
     * Puts byte in Cell.
     */
    public final void putByte(final StyleWithProperties i_RowRecord,
    					final int i_row,
                        final int i_col,
                        final byte i_data,
                        final short i_NumFormatIndex) {
        final Workbook model = getWorkbook();
        i_RowRecord.putByte(model, i_col, i_data, i_NumFormatIndex);
    }

    /**
     * Puts double in Cell.
     */
    public final void putNumber(final StyleWithProperties i_RowRecord,
    					final int i_row,
                        final int i_col,
                        final double i_data,
                        final short i_NumFormatIndex) {
        final Workbook model = getWorkbook();
        i_RowRecord.putNumber(model, i_col, i_data, i_NumFormatIndex);
    }

    /**
     * puts double into cell, but make it a 'floating data' CellValue
     */
    public final void putNumber(final StyleWithProperties i_RowRecord, 
    					final int i_row,
                        final int i_col,
                        final double i_data,
                        final short i_NumFormatIndex,
                        final boolean i_FloatingData) {
        final Workbook model = getWorkbook();
		i_RowRecord.putNumber(model, 
        	i_col, 
        	i_data, 
        	i_NumFormatIndex, 
        	i_FloatingData);
    }


    /* int format of above operator */
    public final void putInt(
    		/* row of RowRecord */
    		final StyleWithProperties i_RowRecord,
    		/* Row offset */

    		final int i_row,
    		/* Column of cell */

    		final int i_col,
    		/* int value */

    		final int i_data,
    		/* Numeric Format Index */

    		final short i_NumFormatIndex) {
        final Workbook model = getWorkbook();
        i_RowRecord.putInt(model, i_col, i_data, i_NumFormatIndex);
    }

    public final void putString(final StyleWithProperties i_RowRecord, 
    					final int i_row,
                        final int i_col,
                        final CVUnicodeString i_data,
                        final short i_NumFormatIndex) {
        final Workbook model = getWorkbook();
        i_RowRecord.putString(model, i_col,
        	i_data,
        	i_NumFormatIndex);
    }

    /**
     * Puts format in Cell.
     * <p>
     * If the column has a record with another format and the row already uses
     * <code>format</code>, a copy of that format is registered and used instead.
     * 
     * @param i_RowRecord
     * @param i_row
     * @param i_col
     * @param format
     */
    public final void setFormat(final StyleWithProperties i_RowRecord, 
    		final int i_row,
                        final int i_col,
                        short format) {
        final Workbook model = getWorkbook();
        // The checks run in this order: a row using its row format, then an existing cell value,
        // then the column record. The first match wins.
        if (i_RowRecord != null && i_RowRecord.hasRowFormat()) {
            // The row uses its row format, so set the format on the row
            i_RowRecord.setCellFormat(model, i_col, format);
            return;
        }

        if (i_RowRecord != null && !i_RowRecord.getCellValue(i_col).isUndefined()) {
            // The cell exists in the row
            i_RowRecord.setCellFormat(model, i_col, format);
            return;
        }

        
        // Column record of the cell
        final CellRecord cell = colInfoMgr.getColumn(i_col);

        // With no column record, a row is created unless the cell already shows this format and it
        // is also the sheet default. Setting the default on a missing row therefore allocates
        // nothing.
        if (cell == null) {
            // Nothing to do if the cell already has this format and it is the default format.
            if ((getCellFormatIndex(i_row, i_col) == format)
                && (getDefaultCellFormatIndex() == format)) { 
            	return; // no change
            }

            getOrCreateRow(i_row)
                .setCellFormat(model, i_col, format);
            return;
        }

        // When the column record already has this format, nothing is written and the cell inherits
        // the format from the column.
        if (cell.getCellFormatIndex() != format) {

            final StyleWithProperties row = getRowForEdit(i_row);
            // A clone is registered only when the row's own index equals format. The cell then
            // gets the clone's new index instead of format.
            if (row.getCellFormatIndex() == format) {
                // register a copy of the format for this cell
                final CellFormatMgr formatMgr = model.getCellFormatMgr();
                final CellFormat cFormat = (CellFormat) formatMgr.getFormat(
							format
                        ).clone();
                final int newFormatIndex = formatMgr.addFormat(
							cFormat,
                            row.getCellFormatIndex()
                        );
                // addFormat returns an int, which is narrowed to short here.
                format = (short) newFormatIndex;
            }

			row.setCellFormat(model, 
				i_col, 
				format);
		}
	}

	/**
     * Puts format in Cell.
     * <p>
     * If how is true the format is set directly on the existing or newly created row.
     * <p>
     * If how is false, {@link #setFormat(StyleWithProperties, int, int, short)} is used.
     */
    public final void setFormat(final StyleWithProperties i_Row,
    					final int i_row,
                        final int i_col,
                        final short i_NumFormatIndex,
                        final boolean how) {

        // With how false, the column-aware logic of the four-argument overload runs. With how
        // true, the format is written straight to the row and the column record is ignored.
        if (!how) {
            setFormat(i_Row, i_row, i_col, 
            	i_NumFormatIndex);
            return;
        }

        if (i_Row != null) {
            i_Row.setCellFormat(workbook, 
            	i_col, 
            	i_NumFormatIndex);
            return;
        }

        // Set new format in row
        getOrCreateRow(i_row)
                .setCellFormat(workbook, i_col, i_NumFormatIndex);
    }

    public final void putBoolean(final StyleWithProperties i_RowRecord,
    					final int i_row,
                        final int i_col,
                        final boolean value,
                        final short format) {
        i_RowRecord.putBoolean(getWorkbook(), i_col, value, format);
    }


    /**
     * @param i_title
     */
    public void setTitle(final String i_title) {
        this.title = i_title;
    }

    /**
     * @param propertiName
     * @param oldProperty
     * @param newProperty
     */
    protected void firePropertyChange(final String propertiName, final Object oldProperty,
                            final Object newProperty) {
        getWorkbook().firePropertyChange(this, propertiName, oldProperty, newProperty);
    }

	/**
	 * @param enableInsertHyperlinks
	 */
	public void setEnableInsertHyperlinks(final short enableInsertHyperlinks) {
	}

    // Makes room in the block array for the block indexes up to i_EndIndex.
    public void ensureBlockRange(final short i_StartIndex, final short i_EndIndex) {
        final short endIndex = getLastBlockIndex();

        if (endIndex == -1) {
            // With no blocks yet, the array is sized to cover exactly the requested range.
            // Example: blocks 2 to 4 give length 3 and start 2.
            rowBlocks = new PropertyLookupState[i_EndIndex - i_StartIndex + 1];
            blockStartIndex = i_StartIndex;
        } else if (i_StartIndex >= this.blockStartIndex && i_EndIndex <= endIndex) {
            // already covered
        } else {
            final int originalFirstRow = this.blockStartIndex;
            // The new array runs from the lower of the two first blocks to the higher of the two
            // last blocks. Old blocks keep their absolute index because they are copied at offset
            // originalFirstRow - newStartIndex. Example: start 3, last block 4 and request 1..6
            // give length 6, with the old blocks in slots 2 and 3.
            final int newStartIndex = Math.min(i_StartIndex, originalFirstRow);
            final PropertyLookupState[] rows =
                        new PropertyLookupState[Math.max(endIndex, i_EndIndex)
                                    - newStartIndex + 1];

            // Copy the blocks into the new array
            System.arraycopy(rowBlocks, 0, rows, originalFirstRow - newStartIndex, rowBlocks.length);
            rowBlocks = rows;
            blockStartIndex = (short) newStartIndex;
        }

    }

	/**
	 * @return true if the value is null, undefined or of the empty type (0); false otherwise.
	 */
	public final boolean isBlank(final CellValue value) {
		// A value of type 0 counts as blank, just like null and undefined.
		return (value == null || value.isUndefined() || (value.getType() == 0));
	}
	

	/**
	 * returns the formatted characters for the cell, or null if the value is null or
	 * undefined.
	 */
	public final char[] getFormattedChars(

	/* Sheet cell */

	final CellValue aCell,
	/*
	 * index of the number format to format the value with.
	 */

	final short c_CellFormatRecord) {
		if (aCell == null || aCell.isUndefined()) {return null;}
		int cellFormatRecord = c_CellFormatRecord;

		// When formulas are shown, every value is formatted with number format 0 instead of the
		// requested one.
		if (isFormulasShown()) {
			cellFormatRecord = 0;
		}

		final CellFormatter formatter = getWorkbook().getFormatter();

		if (aCell.getType() == 2) {
		    final NumberFormat cellFormat =
            		(NumberFormat) getWorkbook().getNumberFormats().getFormat(cellFormatRecord);
			
		    String text;
		    if (aCell.isInlineString()) {
		        text = aCell.getInlineString(getWorkbook());
		    } else {
		        text = getWorkbook().getSharedString(aCell.getStringIndex());
		    }

            // Stacking depends on the rotation of the cell's own format, not on
            // c_CellFormatRecord.
            final CellFormat format = getCellFormatByIndex(aCell.getCellFormatIndex());
            final boolean textRotation = CellFormat.isStackedText(format.getRotation());

		    if (textRotation) {
			    text = SheetUtils.stackText(text);
            }
		    return formatter.formatText(cellFormat.getPattern(), text);
        }
        else if (SheetUtils.isNumericType(aCell.getType())) {
			return formatter.formatNumber(
					((NumberFormat) getWorkbook().getNumberFormats().getFormat(cellFormatRecord)).getPattern(),
					aCell.getNumericValue(), 
					getWorkbook().getCalcProperties().isDate1904(), 
					isZeroValuesShown());
        } else if (aCell.getType() == 3) {
		    return formatter.formatBoolean(((NumberFormat) getWorkbook().getNumberFormats().getFormat(cellFormatRecord)).getPattern(),
        				       aCell.getBooleanValue());
		    
		} else if (aCell.getType() == 4) {
		    return CVErr.getErrorChars(aCell.getErrorCode());
		}

		// Other types yield an empty array, while a null or undefined value yields null, so
		// callers must handle both.
		return new char[0];
	}

	/**
	 * Return the color corresponding to a palette entry.
	 */
	@Override
	public java.awt.Color getColor(int colorIndex) {
	    
	    Workbook wb = getWorkbook();
	    // Entries in the workbook's color record take precedence. The palette is used only when
	    // there is no record or no entry for colorIndex.
	    if (wb.getColorRecord() != null) {
    		MSOColor color = 
    		    wb.getColorRecord().getEntries().getColor(colorIndex);
    		if (color != null) {
    			return color.toColor(this, 0xff);
            }
	    }
        byte cugIndex = ColorIndexMapper.toPaletteIndex(colorIndex);
		return new java.awt.Color(wb.getPalette().getColor(cugIndex), true);
	}

	/**
	 * Determine the last used column of the sheet.
	 */
	public final short getLastUsedColumn() {
		return getLastColumn(0, this.workbook.getMaxRow());
	}

	/**
	 * Determine the last used row of the sheet, including the rows covered by shapes.
	 */
	public final int getLastUsedRow() {
    
	    final int shapeSize = shapeList.size();
	    // The result is 0 both when row 0 is the last used row and when nothing is used at all.
	    int a = 0;
	    if ((this.rowBlocks == null) == false) {
    		for (int i = 0; i < this.rowBlocks.length; ++i) {
                if (this.rowBlocks[i] != null) {
        			final int max = this.rowBlocks[i].getLastRow();
        			if (max > a) {
        				a = max;
                    }
                }
            }
        }
        
        for (int i = 0; i < shapeSize; i++) {
            // Every shape in the list is cast to CVShapeBounds, so shapes on a sheet must carry
            // that bounds type or a ClassCastException is thrown.
            final CVShapeBounds bounds = (CVShapeBounds)shapeList.getShape(i).getBounds();
            if (bounds != null) {
                final int max = bounds.getCellBounds().getEndRow();
                if (a < max) {
                    a = max;
                }
            }
        }
        
		return a;
	}

	public final int getColCount() {
		return this.colCount;
	}

	public final int getRowCount() {
		return this.rowCount;
	}

	public final boolean isZeroValuesShown() {
		return (this.options & 0x0010) == 16;
	}

	public final boolean isGridlinesDrawn() {
		return (this.options & 0x0020) == 32;
	}

	public final TableManager getTables() {
		return this.tables;
	}

	/**
	 * Gets the merged cells in this sheet.
	 */
	public final CVMergedCells getMergedCells() {
		return mergedCells;
	}

	public final byte getVisibility() {
		// Only bits 0x30 are kept, so the result is 0, 16, 32 or 48.
		return (byte) (this.flags & 0x30);
	}

	public final CVSelection getSelection() {
		return this.selection;
	}

	public final void cleanUpRows() {
	    if (this.rowBlocks != null) {
    		for (int i = 0; i < this.rowBlocks.length; ++i) {
                if (this.rowBlocks[i] != null) {
    			    // cleanUp runs before the emptiness check, so blocks that become empty during
    			    // clean-up are dropped too.
    			    this.rowBlocks[i].cleanUp();
        			if (this.rowBlocks[i].isEmpty()) {
        				this.rowBlocks[i] = null;
                    }
                }
    		}
    		// Trimming then removes the null slots at both ends.
    		trimRowBlocks();
        }
	}

	/**
	 * Resize the block array to only store the used records.
	 */
	public final void trimRowBlocks() {
		if (getLastBlockIndex() == -1) {
			return;
		}

		// Get first used block
		final int firstUsedIndex = i_FirstUsedIndex();
		if (firstUsedIndex == rowBlocks.length) { // All blocks are null (empty) .. clear array
			this.blockStartIndex = 0;
			rowBlocks = null;

		} else {
			// Get last used block
			final int lastUsedIndex = i_LastUsedIndex();
			// Trimming happens only when blocks were dropped at either end. Example: slots [null,
			// A, B, null] with start 5 give firstUsedIndex 1 and lastUsedIndex 2, so the start
			// becomes 6 and resizeBlocks(1, 0, 2, 2, 2) keeps [A, B].
			if (firstUsedIndex > 0 || lastUsedIndex < rowBlocks.length - 1) {
				// Slot i holds block blockStartIndex + i, so the start has to move by exactly the
				// number of leading slots dropped.
				this.blockStartIndex += firstUsedIndex;
				resizeBlocks(firstUsedIndex, 0, lastUsedIndex - firstUsedIndex + 1, lastUsedIndex, lastUsedIndex - firstUsedIndex + 1);
			}
		}

	}

    // ////////////////////////// MISC METHODS //////////////////////////////////
    public final boolean isFormulasShown() {
        return (this.options & 2) == 2;
    }

    /**
     * @return true if the visibility bits are 0x20 or 0x30; false otherwise.
     */
    public final boolean isSheetHidden() {
        final byte visible = getVisibility();
        // Visibility values 0 and 16 count as not hidden.
        return visible == 32
                || visible == 48;
    }

	public final AnchorMgr getAnchorMgr() {
		return anchorMgr;
	}

	public final ShortBounds getDrawingBounds() {
		return drawingBounds;
	}

	public ShapeStyles getShapeStyles() {
		return shapeStyles;
	}

	public final ChartMgr getChartMgr() {
		return this.chartMgr;
	}


	/**
	 * Returns the height of the row in pixels multiplied by i_scale, or 0 if the row or
	 * (unless ignoreAutoHeight is set) the sheet is hidden.
	 */
	public final double computeRowHeight(final int i_row, final float i_scale, final boolean ignoreAutoHeight) {
		boolean hidden;
		// ignoreAutoHeight only skips the sheet-hidden check, so a hidden row still yields 0.
		if (!ignoreAutoHeight) {
		    hidden = isSheetHidden();
		} else {
			hidden = false;
		}

		final StyleWithProperties row;
		// When the sheet counts as hidden, the row is not looked up at all.
		if (!hidden) {
		    row = getRow(i_row);
    		hidden = row != null && row.isHidden(); 
		} else {
			row = null;
		}

		// Example: a stored height that converts to 20 pixels gives 30.0 at scale 1.5.
		return hidden ? 0.0 : UnitConverter.toPixels(getStoredRowHeight(row)) * i_scale;
	}

	/**
	 * Returns the row information for the requested row and column, creating the
	 * block of the row if needed.
	 * 
	 * @param i_row
	 *            the row requested.
	 * @param i_col
	 *            the column to return the row information for.
	 * @param i_flag
	 *            fetch flag passed to the block.
	 * @return the row
	 */
	public StyleWithProperties getRowForEdit(int i_row, final int i_col, final int i_flag) {
		// A negative row is treated as row 0.
		if (i_row < 0) {
			i_row = 0;
		}

		final short index = getBlockIndex(i_row);

	    if (this.rowBlocks == null) {
    		ensureBlock(index);
        } else if ((index - this.blockStartIndex) < 0) {
			// ensureBlock runs while blockStartIndex still holds the old start. Only after that
			// does the start move down to index.
			ensureBlock(index);
			this.blockStartIndex = index;
		} else if ((index - this.blockStartIndex) >= this.rowBlocks.length) {
	        // An empty array at start 0 takes index as its start, so the new block is placed
	        // relative to index rather than to block 0.
	        if (this.blockStartIndex == 0 && this.rowBlocks.length == 0) {
				this.blockStartIndex = index;
            }
			ensureBlock(index);
		}
		if (rowBlocks[index - this.blockStartIndex] == null) {
			rowBlocks[index - this.blockStartIndex] = createBlock();
		}
		// rows are stored relative to the first row of their block
		final int indexOfArray = getBlockFirstRow(index);
		// Rows inside a block are addressed relative to the block's first row. i_col and i_flag
		// are passed through to the block.
		return rowBlocks[index - this.blockStartIndex].getRow(i_row - indexOfArray, getDefaultColFormat(), isVisible(), i_col, i_flag);
	}

    /**
     * Creates a new row record.
     */
    protected StyleWithProperties createRow(short width, short fontHeight, boolean expand_shrink) {
        // Rows are made by the sheet's row factory, so that subclasses store their own row type.
        return createCell(width, fontHeight, expand_shrink);
    }

	/**
	 * Returns the format index of the value if it is defined, otherwise the default cell
	 * format index.
	 */
	public final short getValueFormatIndex(final CellValue aCellRecord) {
		if (aCellRecord != null && !aCellRecord.isUndefined()) {
			return aCellRecord.getCellFormatIndex();
		} else {
			return getDefaultCellFormatIndex();
		}
	}

    /**
     * @param i_ChartDoc
     */
    public void removeChart(final ChartDoc i_ChartDoc) {
    }

    public void addListeners(final Shape shape) {
        // Keep this list identical to removeListeners and to the keys handled in stateChanged. A
        // key added here without a branch there makes stateChanged throw.
        shape.addModelListener(Shape.SELECTION, this);
        shape.addModelListener(Shape.BOUNDS, this);
        shape.addModelListener(Shape.ROTATION, this);
        shape.addModelListener(Shape.FILL_FORMAT, this);
        shape.addModelListener(Shape.LINE_FORMAT, this);
        shape.addModelListener(Shape.SHADOW_FORMAT, this);
        shape.addModelListener(Shape.TEXT_FORMAT, this);
        shape.addModelListener(Shape.PICTURE_FORMAT, this);
        shape.addModelListener(Shape.GEOMETRY, this);
        shape.addModelListener(Shape.THREE_D_FORMAT, this);
        shape.addModelListener(Shape.HIDDEN, this);
        shape.addModelListener(Shape.ADJUSTMENTS, this);
    }

	public void setName(final String value) {
		name = value;
		firePropertyChange("sheetName", null, null);
	}

	public final void setDefaultColFormat(final short value) {
		defaultColFormat = value;
	}

	public final boolean isRowHidden(final StyleWithProperties aRow) {
		if (aRow == null) {return false;}
		return aRow.isHidden();
	}

	public final boolean isColumnHidden(final CellRecord aCell) {
		if (aCell == null) {return false;}
		return aCell.isHidden();
	}
    
	public final String getCellText(final int i_row, final int i_col, final boolean showText) {
		return getCell(i_row, i_col).getText(this.workbook, showText);
	}

	/**
	 * Returns null; subclasses may return a parser for i_Type.
	 */
	public tfm.headerfooter.TextParser getTextParser(final byte i_Type) {
		return null;
	}

	/**
	 * Returns the height stored in the row, or the default value if the row is null.
	 */
	public final short getStoredRowHeight(final StyleWithProperties i_Row) {
		return (i_Row == null ? getDefaultColFormat() : i_Row.getHeight());
	}

	public void setMaxDigitWidth(final float i_MaxDigit) {
	}

	public void rowHeightChanged(final int i_row) {
	}

	/**
	 * Called when the selection state of a shape changes.
	 */
    protected void shapeSelectionChanged(final Shape shape) {
    }

	public final boolean isCellEmpty(final int i_row, final int i_col) {
		return getCell(i_row, i_col).isEmpty();
	}

    public ShapeListDrawView createDrawView(final byte drawType) {
        return new ShapeListDrawView(
            this,
            drawType,
            getFirstRow(),
            (short)0,
            getLastRow(),
            workbook.getMaxColumn());
    }

	public final boolean isCellColored(final int i_row, final int i_col) {
		return getCell(i_row, i_col).isColored();
	}

    @Override
    public DocumentHolder getDocument() {
        return getWorkbook();
    }

    public final void setFlagsLow(final byte visible) {
		// Only the low four bits are cleared first. visible should stay within 0..15, since any
		// higher bits in it are ORed into flags unchanged.
		this.flags = (byte) ((this.flags & ~0x0f) | visible);
	}

    public void setScreenXRev(final int i_Screen_X_Rev) {
    }

    public void setRightToLeft(final boolean i_rightToLeft) {
        rightToLeft = i_rightToLeft;
    }

    /** Whether the sheet runs from right to left (column A at the right). */
    public final boolean isRightToLeft() {
        return rightToLeft;
    }

    private boolean rightToLeft;

	public final boolean isCellEmptyText(final int i_row, final int i_col) {
		return getCell(i_row, i_col).isEmptyText();
	}

    @Override
    public ShapeCollection getShapeList() {
        return shapeList;
    }

    /** The connector rules of the sheet's drawing. */
    private final com.tf.drawing.RuleContainer ruleContainer = new com.tf.drawing.RuleContainer();

    public com.tf.drawing.RuleContainer getRuleContainer() {
        return ruleContainer;
    }

	public final void setVisibility(final byte visible) {
		// Only bits 0x30 are cleared first, so visible should use no other bits.
		flags = (byte) ((flags & ~0x30) | visible);
		firePropertyChange("sheetVisibility", null, null);
	}

    public void setOutlineSymbolsVisible(final boolean visibility) {}

	/**
	 * Is the value of the cell blank?
	 */
	public final boolean isCellBlank(final int i_row, final int i_col) {
		return isBlank(getCellValue(i_row, i_col));
	}

    @Override
    public PropertyStore getPropertyStore() {
        return base;
    }

    @Override
    public Shape getGroupShape() {
        return null;
    }

	/**
	 * @return the CellValue at a particular cell location, or the empty value if there is
	 *         no row entry.
	 */
    public final CellValue getCellValue(final int i_row, final int i_col) {
		final StyleWithProperties row = getRow(i_row);
        
        if (row == null) {
            return StyleWithProperties.EMPTY_CELL;
        }
        
        return row.getCellValue(i_col);
	}
    
    public void setScrollBarsVisible(final boolean visibility) {
    }    

    @Override
    public long nextShapeID() {
        return getWorkbook().getDrawingIdManager().nextShapeID(this);
    }

    public final String getCellDisplayText(final int i_row, final int i_col) {
	    final char[] text = getCellChars(i_row, i_col);
	    if(text == null) {	        
	        return "";	        
	    }

	    // Skip the control sequences introduced by \uffff
        final StringBuffer strBuf = new StringBuffer();
        for(int i= 0;i< text.length; i++) {
            if(text[i] == 0xffff) {
               i++;
               if (text[i] == '_')
                   i++;
               else if(text[i] == 'c')
                   i = i + 2;
               else if(text[i] == '*')
                   i++;
            }
            else
                strBuf.append(text[i]);
        }
	    return strBuf.toString();
	}

    public void setHeadingBgColor(final int headingBgColor) {
    }

    public void setHeadingVisible(final boolean headingVisible) {
    }

    @Override
    public int currentShapeID() {
        return getWorkbook().getDrawingIdManager().currentShapeID(this);
    }

    public void setTabColor(final int tabColor) {
    }

    public void setTabVisible(final boolean tabVisible) {
    }

	/**
	 * Get Record contents as text
	 */
    public final char[] getCellChars(final int i_row, final int i_col) {
        // A missing row gives an empty array, not null.
        return getRow(i_row) == null ? new char[] {}
                                    : getRow(i_row).getText(getWorkbook(), i_col);
    }

    /** The number format context of the book, for formats that depend on the sheet. */
    public final com.tf.spreadsheet.doc.format.FormatContext getFormatContext() {
        return workbook.getFormatContext();
    }

    /** A value (an error or a boolean) through the number format with the given index. */
    public final char[] formatCell(final CellData value, final short formatIndex) {
        final NumberFormat format = (NumberFormat) workbook.getFormatTable().getFormat(formatIndex);
        return workbook.getFormatter().formatValue(format.getCodeBytes(), value.getValue(workbook),
                workbook.getOptions().getDateMode());
    }

    public final CellFormat getCellFormat(final int i_row, final int i_col) {
		return getCellFormatByIndex(getCellFormatIndex(i_row, i_col));
	}

    public void setUseWords(final boolean useWords) {
    }

    /**
	 * Returns the index into to CellFormat array in FormatManager represented by this cell
	 * entry.
	 */
    public final short getCellFormatIndex(
    /* Row of parent RowRecord */
    final int i_row,
    /* Column Index of Cell data is queried for */
    final int i_col) {

        // Without a row, the column's format is used. With neither a row nor a column, the result
        // is 0, not the default cell format index.
        short format = 0;
		final StyleWithProperties i_RowRecord = getRow(i_row);
        if (i_RowRecord == null) {
            final CellRecord col = getColInfoMgr().getColumn(i_col);
            format = col == null ? 0 : getColumnFormatIndex(col);

        } else {
            format = resolveFormatIndex(i_row, i_col, i_RowRecord, i_RowRecord.getCellValue(i_col));
        }
        return (format);
    }

    public void setSheetId(final int sheetId) {
    }

	/**
	 * @param i_row
	 * @param i_col
	 * @return
	 */
	public final Object getCellObject(final int i_row, final int i_col) {
		return getCell(i_row, i_col).getValue(this.workbook);
	}

    public void setWorkbookViewIndex(final int workbookViewIndex) {
    }

    public void setDisplayRightToLeft(final boolean i_RightToLeft) {
    }

	/**
	 * Returns the format index stored in the row for the column, or 0 if there is no row.
	 */
	public final short getStoredFormatIndex(final int i_row, final int i_col) {
    
        if (this.getRow(i_row) == null) {
    		return 0;
        }
        
		return (this.getRow(i_row).getStoredFormatIndex(i_col));
	}

    /**
     * @param i_row
     * @param i_col
     * @return
     */
    public final double getNumericValue(final int i_row, final int i_col) {

    	// Blank cells give 0 without calling getCell.
    	return isCellBlank(i_row, i_col) ? 0 : getCell(i_row, i_col).getNumber();
     }

	public final void setVisible(final boolean value) {
		visible = value;
	}

    public final void setActive(final boolean active){
        if (active) {
        	// Bit 0x400 of options holds the active state. The other bits are left unchanged.
        	options |= 0x400;
    	} else {
    	    options &= ~0x400;
    	}
	}
	
	public final boolean isCellInTable(final int i_row, final int i_col) {
		return getCell(i_row, i_col).isInTable();
	}

	/**
	 * Returns the row information for the requested row, creating the block of the row
	 * if needed.
	 */
	public StyleWithProperties getRowForEdit(int i_row) {
	    
		if (i_row < 0) {
			i_row = 0;
		}

		// The block preparation here matches the three-argument overload. A change to one must be
		// made to the other.
		final short index = getBlockIndex(i_row);

	    if (this.rowBlocks == null) {
			
    		ensureBlock(index);
        } else if ((index - this.blockStartIndex) < 0) {
			
			ensureBlock(index);
			this.blockStartIndex = index;
		} else if ((index - this.blockStartIndex) >= this.rowBlocks.length) {
			
			if (this.blockStartIndex == 0 && this.rowBlocks.length == 0) {
				this.blockStartIndex = index;
			}
			ensureBlock(index);
		}

		if (this.rowBlocks[index - this.blockStartIndex] == null) {
			rowBlocks[index - this.blockStartIndex] = createBlock();
		}

		final int indexOfArray = getBlockFirstRow(index);

		return rowBlocks[index
				- this.blockStartIndex].getRow(
				i_row - indexOfArray,
				getDefaultColFormat(),
				isVisible());
	}

	public final String getCellString(final int i_row, final int i_col) {
		return getCell(i_row, i_col).getString(workbook);
	}

	public final void setSuppressed(final boolean b) {
		this.suppressed = b;
	}

    public void setGridlinesShown(final boolean gridlinesShown){
		this.gridlinesShown = gridlinesShown;
	}

	public final boolean isCellEditable(final int i_row, final int i_col) {
		return getCell(i_row, i_col).isEditable();
	}

	/**
	 * Returns -1 for a blank cell, otherwise the error code of the cell.
	 */
	public final byte getErrorCode(final int i_row, final int i_col) {
		// Blank cells give -1 without calling getCell.
		return isCellBlank(i_row, i_col) ? (byte) -1 : getCell(i_row, i_col).getErrorCode();
	}

	/**
	 * Returns the CellFormat registered at the given index.
	 */
    public final CellFormat getCellFormatByIndex(final int i_index) {
        return getWorkbook().getCellFormatMgr().getFormat(i_index);
    }

    public final boolean getBooleanValue(final int i_row, final int i_col) {
		return isCellBlank(i_row, i_col) ? false : getCell(i_row, i_col).getBooleanValue();
	}

	/**
	 * @return always returns a non-null RowRecord
	 */
	protected final StyleWithProperties getOrCreateRow(final int i_row) {
		StyleWithProperties row = getRow(i_row);
        if (row == null) {
            // A new row takes getDefaultColFormat as its first argument and isVisible as its
            // third.
            setRow(i_row,
            	createRow(getDefaultColFormat(), (short) 0, isVisible()));
            // The row is read back after setRow, so the object returned is the one stored in the
            // sheet.
            row = getRow(i_row);
        }
		return row;
	}


	public final boolean isCellFormula(final int i_row, final int i_col) {
		return getCell(i_row, i_col).isFormula();
	}

	public float getScale() {
		return this.scale;
	}

	public final boolean isColumnHidden(final int i_col) {
		return (isColumnHidden(
                    this.getColInfoMgr().getColumn(i_col)));
	}

	public final boolean isCellWrapped(final int i_row, final int i_col) {
		return getCell(i_row, i_col).isWrapped();
	}

	/**
	 * Returns the smallest first column of the rows between startIndex and endIndex.
	 */
	public final short getFirstColumn(final int startIndex, final int endIndex) {

	    short minColumn = workbook.getMaxColumn();

		final int firstRow = getFirstRow();
        final int lastRow = Math.min(endIndex, getLastRow());
		for (int k = Math.max(startIndex, firstRow); k <= lastRow; ++k) {
			final StyleWithProperties i_row = getRow(k);
			if (i_row != null) {
				final short firstColumn = i_row.getFirstColumn();
	            minColumn = minColumn < firstColumn ? minColumn : firstColumn;
	        }
	    }

	    return (short) Math.min(minColumn, getColInfoMgr().getFirstColumn());
	}

    /**
     * @param i_Row
     *            row index
     * @return true if the row exists and is hidden; false otherwise
     */
    public final boolean isRowHidden(final int i_Row) {
        return isRowHidden(getRow(i_Row));
    }

	/**
	 * Returns the largest last column of the rows between startIndex and endIndex.
	 */
	public final short getLastColumn(final int startIndex, final int endIndex) {
		// The scan starts from the column manager's last column, so the result is never below that
		// column.
		int max_width = getColInfoMgr().getLastColumn();

		final RowIterator iterator = rowIterator(startIndex, 0, endIndex, (int) workbook.getMaxColumn());
		while (iterator.hasNext()) {
			StyleWithProperties row = iterator.next();
			if (row.getLastColumn() > max_width)
				max_width = row.getLastColumn();
		}

		return (short) max_width;
	}

    /**
     * @param zoom
     */
    public void setZoom(final int zoom) {
        this.zoom = zoom;
    }

	/**
	 * Returns the merged range the cell is part of, or a range of the single cell.
	 * The value returned is never null.
	 */
	public final CVRange getMergedRange(final int i_row, final int i_col) {
		CVRange range = null;
		// The merged lookup runs only when the cell's format is marked merged. A copy is returned,
		// so callers can change the range without touching the stored one.
		if (getCellFormat(i_row, i_col).isMerged()) {
			range = getMergedCells().find(i_row, i_col);
		}
        if (range == null) {
			return new CVRange(i_row, i_col, i_row, i_col);
        }
		return range.copy();
	}

    @Override
    public short getMaxColumn() {
        return getWorkbook().getMaxColumn();
    }

    /**
     * @param selectedIndex
     */
    public void setSelectedIndex(final int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    @Override
    public int getMaxRow() {
        return getWorkbook().getMaxRow();
    }

	/**
	 * Prepares the block range and replaces every block with a new one.
	 */
    public final void resetRows(final int startRow, final int endRow) {
		prepareRows(startRow, endRow);

	    if (this.rowBlocks == null) {
	        return;
        }
        
		// Every slot gets a new initial block, including slots that were null before.
		for (int i = 0; i < this.rowBlocks.length; ++i) {
			rowBlocks[i] = createInitialBlock();
		}
	}
	
	/**
     * Clears the blocks if i_to is -1, otherwise makes room for the blocks of the
     * rows from i_from to i_to.
	 */
     public void prepareRows(final int i_from, final int i_to) {

		// An i_to of -1 drops all blocks and resets the start to 0. Any other value only makes
		// room for blocks and never removes them.
		if (i_to == -1) {
			rowBlocks = null;
			blockStartIndex = 0;
        } else {
			ensureBlockRange(getBlockIndex(i_from),
					getBlockIndex(i_to));
        }
	}


    // ---- members the formula engine, the drawings and the sheet subclasses call

    @Override
    public int getSheetIndex(final String sheetName) {
        return getWorkbook().getSheetIndex(sheetName);
    }

    /** Walks the cells of the range whose type matches the pattern (see FormulaCellSelector). */
    public final FormulaCellSelector a(final byte pattern, final int row1, final int col1, final int row2, final int col2) {
        return new FormulaCellSelector(this, pattern, row1, col1, row2, col2);
    }

    /** The data tables (what-if tables) of the sheet. */
    public final TableManager getTableInfos() {
        return tables;
    }

    /** The pixel width at the zoom of the columns col1 (included) to col2 (excluded). */
    public final int getColumnsWidth(final int col1, final int col2, final float zoom) {
        return sumColumnPixelWidths(col1, col2, zoom);
    }

    /** The pixel height at the zoom of the rows row1 (included) to row2 (excluded). */
    public final int getRowsHeight(final int row1, final int row2, final float zoom, final boolean ignoreAutoHeight) {
        return sumRowHeights(row1, row2, zoom, ignoreAutoHeight);
    }

    public void setShowGridlines(final boolean show) {
        gridlinesShown = show;
    }

    public void setShowFormulas(final boolean show) {
    }

    public void setShowObjects(final boolean show) {
    }

    public void setShowZeroValues(final boolean show) {
    }

    public void setShowHeaders(final boolean show) {
    }

    public void setPageBreak(final boolean pageBreakView) {
    }

    public void setMultiSheetSelected(final boolean selected) {
    }

    public void setX(final int x) {
    }

    public void setY(final int y) {
    }

    public void setScale(final float scale) {
        this.scale = scale;
    }

    public void setDefaultFormat(final byte defaultFormat) {
    }

    public void setDefaultColumnWidth(final short width) {
        if (colInfoMgr != null) {
            colInfoMgr.setDefaultWidth(width);
        }
    }

    public void updateLeftCol(final int col) {
        leftCol = col;
    }

    public void updateColLeft(final int col) {
        leftCol = col;
    }

    public void updateTopRow(final int row) {
        topRow = row;
    }

    public void updateRowTop(final int row) {
        topRow = row;
    }

    public com.tf.cvcalc.doc.ProtectionSettings getProtectionSettings() {
        return null;
    }

    public com.tf.cvcalc.doc.PageBreakList getColBreaks() {
        return null;
    }

    public com.tf.cvcalc.doc.PageBreakList getRowBreaks() {
        return null;
    }

    public com.tf.cvcalc.doc.PageLayoutModel getPageLayoutModel() {
        return null;
    }

    public com.tf.cvcalc.doc.PrintSettings getPrintSettings() {
        return null;
    }

    /** Makes a chart of the range; a plain sheet has no charts. */
    public ChartBinding createRangeChart(final CVRange range) {
        return null;
    }

    public void setChartDoc(final ChartDoc chartDoc) {
    }

    /** A parser of a header or footer text of the type; a plain sheet has none. */
    public tfm.headerfooter.TextParser createTextParser(final byte type) {
        return getTextParser(type);
    }

    @Override
    public NameTable getNameTable() {
        return getWorkbook().getNameTable();
    }

    @Override
    public Workbook getBook() {
        return getWorkbook();
    }

    @Override
    public int getDefaultSheetIndex() {
        return SheetUtils.getSheetIndex(this);
    }
}
