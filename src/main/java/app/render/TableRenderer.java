/*
 * Draws a presentation table onto an Android Canvas in four phases run by draw: the table
 * background, each cell's fill, the border lines, then each cell's text. A layout object built
 * once in the constructor supplies column widths, row heights, cell rectangles and outer bounds,
 * and all drawing happens after the canvas is translated to the clip origin. Fills and borders
 * come first from explicit cell properties, then from the table style, picked by the cell's row
 * and column and by the table's first/last row, first/last column and banding flags. Adjacent
 * cells whose border line contexts are equal are joined into one run and drawn as a single
 * segment. One Paint is shared by every cell fill and is reset after each cell.
 */
package app.render;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import com.tf.common.imageutil.CancelCheck;
import com.tf.drawing.MSOColor;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.FillFormat;
import com.tf.drawing.GradientStop;
import com.tf.drawing.Shape;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.FillFormatContext;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.SlideBase;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.table.TableCell;
import com.tf.show.doc.table.TableCellProperties;
import com.tf.show.doc.table.TableElementList;
import com.tf.show.doc.table.TableLineProperties;
import com.tf.show.doc.table.TableProperties;
import com.tf.show.doc.table.TableRow;
import com.tf.show.doc.table.style.TableStyleContext;
import com.tf.show.doc.table.style.TableStyleElement;
import com.tf.show.doc.table.style.template.DefaultTableStyle;
import com.tf.show.doc.table.style.template.theme.TableStyle_Theme1_Accent1;
import com.tf.show.doc.table.style.template.theme.TableStyle_Theme1_Accent2;
import com.tf.show.doc.table.style.template.theme.TableStyle_Theme1_Accent3;
import com.tf.show.doc.table.style.template.theme.TableStyle_Theme1_Accent4;
import com.tf.show.doc.table.style.template.theme.TableStyle_Theme1_Accent5;
import com.tf.show.doc.table.style.template.theme.TableStyle_Theme1_Accent6;
import com.tf.show.doc.table.style.template.theme.TableStyle_Theme2_Accent1;
import com.tf.show.doc.table.style.template.theme.TableStyle_Theme2_Accent2;
import com.tf.show.doc.table.style.template.theme.TableStyle_Theme2_Accent3;
import com.tf.show.doc.table.style.template.theme.TableStyle_Theme2_Accent4;
import com.tf.show.doc.table.style.template.theme.TableStyle_Theme2_Accent5;
import com.tf.show.doc.table.style.template.theme.TableStyle_Theme2_Accent6;
import com.tf.show.doc.table.type.STCoordinate;
import com.tf.show.doc.text.TextStory;
import com.tf.thinkdroid.show.DensityUtil;
import com.tf.thinkdroid.show.text.RootView;

import java.awt.Insets;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.util.List;

import app.table.FillType;
import app.table.TableLineContext;
import shape.geometry.PaintFactory;
import shape.geometry.ShapeMarker;
import shape.geometry.ShapePaths;
import shape.geometry.IShapeRenderer;
import tfm.shapes.ShapeStyleUtil;

/**
 * Paints a {@link ShowTableShape} directly on an Android {@link Canvas}.
 *
 * <p>Geometry (column widths, row heights, cell rectangles) is owned by a
 * {@link TableLayout}; this class only walks the result and draws the table
 * background, border lines, cell backgrounds (solid / gradient / table-style
 * fills) and the cell text.</p>
 */
public class TableRenderer implements IShapeRenderer {

    /** The table form being drawn. */
    private final ShowTableShape shape;
    /** Android context passed to the text views. */
    protected final Context context;
    /** Image utility used when creating fill and stroke paints. */
    protected CancelCheck imageUtil;
    /** Pre-computed column widths, row heights and outer bounds. */
    protected TableLayout geometry;
    /** Default internal margins applied when a cell has none. */
    private final Insets defaultMargins = new Insets(72, 144, 72, 144);
    /** Reusable paint for filling cell backgrounds. */
    private Paint fillPaint = PaintFactory.newPaint();

    /**
     * Keeps the context and table shape for later text layout and style lookups; the cancel check
     * stays null until setCancelCheck is called, and it is passed as-is to every paint factory
     * call.
     */
    public TableRenderer(Context context, ShowTableShape shape) {
        this.context = context;
        this.shape = shape;
        // One TableLayout is created per renderer and reused by every draw call.
        this.geometry = new TableLayout(context, shape);
    }

    /**
     * Computes the vertical offset that places the laid-out text at the top,
     * middle or bottom of a container of the given height.
     *
     * <p>The result may be negative; the caller clamps it to zero so the text
     * does not start above the container's top edge.</p>
     */
    private static float computeAnchorOffset(RootView rootView, int anchor, float width, float height) {
        // The result is relative to the top of the area left after the cell's insets, because
        // drawCellText has already translated past the top inset when it applies this offset.
        float offset = 0.0f;
        float textHeight = rootView.getContentHeight();
        // Anchors 1 and 4 centre the text and anchors 2 and 5 align it to the bottom; 0, 3 and any
        // other value keep offset 0, which is the top. Example: height 100 and text height 41 give
        // round(29.5) = 30 when centred and 59 when bottom-aligned.
        switch (anchor) {
            case 1:
            case 4:
                // Math.round snaps the centred offset to a whole pixel before it is stored back as
                // a float.
                offset = Math.round((height - textHeight) * 0.5f);
                break;
            case 2:
            case 5:
                offset = height - textHeight;
                break;
            case 0:
            case 3:
            default:
                break;
        }
        return offset;
    }

    /**
     * Applies the cell's table-style fill. When the table style specifies a
     * gradient fill it is converted to a generated gradient paint; when it
     * provides a plain background colour that colour is used directly; and
     * when neither is given the whole-table background colour is used.
     */
    private Paint applyTableStyleFill(Canvas canvas, ShowTableShape tableShape, Paint existingPaint,
            Integer columnCount, Integer rowCount, int row, int column, Rectangle2D clipRect) {
        // The style element is chosen by resolveCellStyle from the cell's position and the table
        // flags, so a gradient is only used when that chosen element declares one.
        TableStyleContext styleCtx = resolveCellStyle(tableShape, columnCount, row, column);

        if (styleCtx.isGradientFillStyle()) {
            FillFormat gradientFormat = createGradientFill(tableShape, styleCtx);
            // The gradient paint is built for the cell's width and height only; drawCellFill
            // translates to the cell's corner before drawing for table-style fills, so the paint
            // works in cell-local size.
            Path outerPath = ShapePaths.createRectangle(0, (int) clipRect.getWidth(), (int) clipRect.getHeight());
            GeneralPath cellPath = new GeneralPath(clipRect);
            return PaintFactory.fillPaintWith(canvas, tableShape, gradientFormat, (float) clipRect.getWidth(),
                    (float) clipRect.getHeight(), imageUtil, existingPaint, cellPath, outerPath);
        }

        // A null colour means the chosen style element gives no solid background, and the code
        // below looks for one elsewhere.
        java.awt.Color bgColor = styleCtx.getBackgroundColor(tableShape);
        // In the last row the only fallback is the whole-table colour, and only when the table's
        // last-row flag is set; without the flag bgColor stays null and the method returns null,
        // leaving the cell unfilled.
        if (bgColor == null && isLastRow(tableShape, row)) {
            if (tableShape.getTableProperties().isLastRow()) {
                TableStyleContext wholeTableCtx = getStyleContext(
                        com.tf.show.doc.table.style.TableStyleUtil.getTableStyle(tableShape),
                        TableStyleElement.Whole_Table);
                bgColor = wholeTableCtx.getBackgroundColor(tableShape);
            }
        } else if (bgColor == null) {
            // Every other row without a colour is retried with the banding styles, then with the
            // whole-table style.
            TableProperties tableProps = tableShape.getTableProperties();
            DefaultTableStyle defaultStyle = com.tf.show.doc.table.style.TableStyleUtil.getTableStyle(tableShape);
            TableStyleContext bandStyle = null;

            if (tableProps.isBandedRows()) {
                // Row parity picks the band and the first-row flag shifts it by one. With the
                // first-row flag set, row 1 gives 1 % 2 == 1 and takes Band_1_Horizontal, while
                // row 2 takes Band_2_Horizontal. When the last-row flag is set the last row
                // matches neither test and falls to Whole_Table.
                bandStyle = (row % 2 == (tableProps.isFirstRow() ? 1 : 0))
                        && (!tableProps.isLastRow() || row != rowCount - 1)
                                ? getStyleContext(defaultStyle, TableStyleElement.Band_1_Horizontal)
                                : (row % 2 == (tableProps.isFirstRow() ? 0 : 1))
                                        && (!tableProps.isLastRow() || row != rowCount - 1)
                                                ? getStyleContext(defaultStyle, TableStyleElement.Band_2_Horizontal)
                                                : getStyleContext(defaultStyle, TableStyleElement.Whole_Table);
            } else if (tableProps.isBandedColumns()) {
                // With banded columns, a first-row cell under the first-row flag always takes
                // Band_2_Vertical, whatever its column.
                if (isFirstIndex(row) && tableProps.isFirstRow()) {
                    bandStyle = getStyleContext(defaultStyle, TableStyleElement.Band_2_Vertical);
                } else if (column % 2 == (tableProps.isFirstColumn() ? 1 : 0)
                        && (!tableProps.isLastColumn() || column != columnCount - 1)) {
                    bandStyle = getStyleContext(defaultStyle, TableStyleElement.Band_1_Vertical);
                } else if (column % 2 == (tableProps.isFirstColumn() ? 0 : 1)
                        && (!tableProps.isLastColumn() || column != columnCount - 1)) {
                    bandStyle = getStyleContext(defaultStyle, TableStyleElement.Band_2_Vertical);
                } else {
                    bandStyle = getStyleContext(defaultStyle, TableStyleElement.Whole_Table);
                }
            }
            // When neither banding flag is set bandStyle is still null here, so only the
            // whole-table step below supplies a colour.
            if (bandStyle != null) {
                bgColor = bandStyle.getBackgroundColor(tableShape);
            }
            // A band element that exists but has no background colour also falls back to the
            // whole-table colour, so a banded cell only stays unfilled when the whole-table style
            // has no colour either.
            if (bandStyle == null || bgColor == null) {
                bandStyle = getStyleContext(defaultStyle, TableStyleElement.Whole_Table);
                bgColor = bandStyle.getBackgroundColor(tableShape);
            }
        }

        // The colour is written into the shared paint the caller passed in; drawCellBackgrounds
        // resets that paint after each cell, so one cell's colour never leaks into the next.
        if (bgColor != null) {
            existingPaint.setARGB(bgColor.getAlpha(), bgColor.getRed(),
                    bgColor.getGreen(), bgColor.getBlue());
            return existingPaint;
        }
        // Null tells drawCellFill to draw nothing for this cell.
        return null;
    }

    /**
     * Builds a {@link FillFormat gradient fill} from the gradient property
     * described by a table style context.
     */
    private FillFormat createGradientFill(ShowTableShape tableShape, TableStyleContext styleCtx) {
        // Only the gradient is set on a fresh FillFormat; every other fill attribute keeps the
        // FillFormat default.
        FillFormat gradientFormat = new FillFormat();
        gradientFormat.setGradient(styleCtx.getGradientProperty(tableShape));
        return gradientFormat;
    }

    /**
     * Finds the left border of a cell that is part of a vertical merge by
     * walking up to the topmost cell of the merged block.
     */
    private TableLineProperties findLeftBorderAboveMerge(ShowTableShape tableShape, TableElementList rowList,
            int row, int column) {
        // Starts one row above and walks upward to the first cell in the same column whose row
        // span is greater than 1, taking it as the top cell of the vertical merge. The loop's only
        // exit is finding such a cell, so a matching cell must exist above the given row.
        int rowIndex = row - 1;
        while (true) {
            TableRow tableRow = (TableRow) rowList.get(rowIndex);
            TableCell cell = tableRow.getTableCellList().get(column);
            if (cell.getRowSpan().intValue() > 1) {
                return cell.getTableCellProperties().getLeftBorderLineProperties();
            }
            rowIndex--;
        }
    }

    /**
     * Determines which table-style element applies to the cell at {@code row},
     * {@code column} given the table's band-formatting flags and returns the
     * resulting {@link TableStyleContext}.
     */
    private TableStyleContext resolveCellStyle(ShowTableShape shape, Integer columnCount, int row, int column) {
        // Column checks run first and row checks can then replace their result, so a first-row
        // cell in the first column takes First_Row, not First_Colume. Banding is only tried when
        // no first/last row or column element matched.
        TableStyleContext styleCtx = null;
        TableProperties tableProps = shape.getTableProperties();
        DefaultTableStyle defaultStyle = com.tf.show.doc.table.style.TableStyleUtil.getTableStyle(shape);

        // The Boolean flags are unboxed in the conditions below, so a null flag from the table
        // properties would throw there.
        Boolean hasFirstColumnBand = tableProps.isFirstColumn();
        if (hasFirstColumnBand && isZeroIndex(column)) {
            styleCtx = getStyleContext(defaultStyle, TableStyleElement.First_Colume);
        } else if (tableProps.isLastColumn() && isLastColumn(shape, columnCount.intValue(), column)) {
            styleCtx = getStyleContext(defaultStyle, TableStyleElement.Last_Colume);
        }

        Boolean hasFirstRowBand = tableProps.isFirstRow();
        if (hasFirstRowBand && isFirstIndex(row)) {
            styleCtx = getStyleContext(defaultStyle, TableStyleElement.First_Row);
        } else if (tableProps.isLastRow() && isLastRow(shape, row)) {
            styleCtx = getStyleContext(defaultStyle, TableStyleElement.Last_Row);
        }

        if (styleCtx == null) {
            Boolean hasBandedRows = tableProps.isBandedRows();
            if (hasBandedRows) {
                TableStyleElement band1Style = TableStyleElement.Band_1_Horizontal;
                // The first-row flag shifts row parity. With the flag set, row 1 gives (0 + 1) % 2
                // = 1 and takes Band_1_Horizontal, while row 2 gives 0 and takes
                // Band_2_Horizontal; without the flag, row 0 gives 1 and takes Band_1_Horizontal.
                switch (((hasFirstRowBand ? 0 : 1) + row) % 2) {
                    case 0:
                        styleCtx = getStyleContext(defaultStyle, TableStyleElement.Band_2_Horizontal);
                        break;
                    default:
                        styleCtx = getStyleContext(defaultStyle, band1Style);
                        break;
                }
            } else if (tableProps.isBandedColumns()) {
                TableStyleElement band1Style = TableStyleElement.Band_1_Vertical;
                // The same parity rule runs over columns when only banded columns are on: with the
                // first-column flag, column 1 takes Band_1_Vertical and column 2 Band_2_Vertical.
                switch (((hasFirstColumnBand ? 0 : 1) + column) % 2) {
                    case 0:
                        styleCtx = getStyleContext(defaultStyle, TableStyleElement.Band_2_Vertical);
                        break;
                    default:
                        styleCtx = getStyleContext(defaultStyle, band1Style);
                        break;
                }
            }
            // With both banding flags on, an odd adjusted column replaces the horizontal band with
            // Band_1_Vertical; an even one keeps the horizontal band chosen above.
            if (hasBandedRows && tableProps.isBandedColumns()) {
                int adjustedCol = (hasFirstColumnBand ? 0 : 1) + column;
                switch (adjustedCol % 2) {
                    case 1:
                        styleCtx = getStyleContext(defaultStyle, TableStyleElement.Band_1_Vertical);
                        break;
                }
            }
        }
        // Whole_Table is the last resort for cells no other element matched.
        if (styleCtx == null) {
            styleCtx = getStyleContext(defaultStyle, TableStyleElement.Whole_Table);
        }
        return styleCtx;
    }

    /**
     * Returns the {@link TableStyleContext} for a given table style element.
     *
     * @param tableStyle the default table style
     * @param element the style element to look up
     * @return the matching style context
     */
    private TableStyleContext getStyleContext(DefaultTableStyle tableStyle, TableStyleElement element) {
        return tableStyle.getTableStyleContext(element);
    }

    /**
     * Returns the effective internal margins of a cell, falling back to the
     * default margins when the cell does not define its own.
     */
    private Insets getCellInsets(TableCell cell) {
        // The defaults are cloned, so per-cell overrides never change the shared defaultMargins.
        // Insets takes (top, left, bottom, right), so the defaults are 72 for top and bottom and
        // 144 for left and right, in twips; the cell's STCoordinate margins (EMU) are turned into twips.
        Insets cellInsets = (Insets) this.defaultMargins.clone();
        // Each side is replaced only when the cell defines that margin; the other sides keep the
        // cloned default.
        STCoordinate left = cell.getTableCellProperties().getLeftMargin();
        STCoordinate right = cell.getTableCellProperties().getRightMargin();
        STCoordinate top = cell.getTableCellProperties().getTopMargin();
        STCoordinate bottom = cell.getTableCellProperties().getBottomMargin();

        if (left != null) {
            cellInsets.left = com.tf.drawing.util.UnitConverter.convertLength(left.getValue());
        }
        if (right != null) {
            cellInsets.right = com.tf.drawing.util.UnitConverter.convertLength(right.getValue());
        }
        if (top != null) {
            cellInsets.top = com.tf.drawing.util.UnitConverter.convertLength(top.getValue());
        }
        if (bottom != null) {
            cellInsets.bottom = com.tf.drawing.util.UnitConverter.convertLength(bottom.getValue());
        }
        // Conversion to pixels happens after the overrides, so default and explicit margins both
        // go through DensityUtil, and the int cast drops any fraction of a pixel.
        cellInsets.left = (int) DensityUtil.toPixels(cellInsets.left);
        cellInsets.right = (int) DensityUtil.toPixels(cellInsets.right);
        cellInsets.top = (int) DensityUtil.toPixels(cellInsets.top);
        cellInsets.bottom = (int) DensityUtil.toPixels(cellInsets.bottom);
        return cellInsets;
    }

    /**
     * Resolves the right border line used by a cell.
     *
     * <p>The explicit cell border takes precedence; if it is missing while the
     * cell is horizontally merged, the border is inherited from the nearest
     * cell in the merge to the left (searching vertically merged cells up the
     * rows). Falls back to the cell's table style, then the whole-table
     * style.</p>
     */
    private TableLineContext getRightBorderLineContext(ShowTableShape tableShape, TableElementList rowList,
            Integer columnList, int row, int column, TableCell cell) {
        // Returns null when neither the cell, its merge owner nor either style lookup gives a
        // right border, and drawLineContext then draws nothing.
        TableLineContext lineCtx = null;
        TableLineProperties rightBorderProps = cell.getTableCellProperties().getRightBorderLineProperties();

        // Only a horizontally merged cell with no right border of its own searches for the cell
        // that owns the merged span.
        if (rightBorderProps == null && cell.isHorizontalMerge()) {
            int colIndex = column - 1;
            TableRow tableRow = (TableRow) rowList.get(row);
            TableElementList cellList = tableRow.getTableCellList();
            while (true) {
                // Walks left from the previous column to the first cell whose grid span is greater
                // than 1, which is taken as the owner of the horizontal span; the loop has no
                // other exit, so such a cell must exist to the left.
                TableCell searchCell = (TableCell) cellList.get(colIndex);
                if (searchCell.getGridSpan().intValue() > 1) {
                    // When that owner is itself part of a vertical merge, the search moves up its
                    // column to the first cell with a row span greater than 1 and takes the right
                    // border from that cell.
                    if (searchCell.isVerticalMerge()) {
                        int rowIndex = row - 1;
                        while (true) {
                            tableRow = (TableRow) rowList.get(rowIndex);
                            searchCell = tableRow.getTableCellList().get(colIndex);
                            if (searchCell.getRowSpan().intValue() > 1) {
                                break;
                            }
                            rowIndex--;
                        }
                    }
                    rightBorderProps = searchCell.getTableCellProperties().getRightBorderLineProperties();
                    break;
                }
                colIndex--;
            }
        }

        if (rightBorderProps != null) {
            lineCtx = rightBorderProps.getLineContext();
        } else {
            // The style fallback uses the cell's own row and column, not the merge owner's.
            TableStyleContext ctx = resolveCellStyle(tableShape, columnList, row, column);
            if (ctx != null) {
                lineCtx = ctx.getLineContext(com.tf.show.doc.table.style.BorderType.RightBorder);
            }
            if (lineCtx == null) {
                lineCtx = getStyleContext(com.tf.show.doc.table.style.TableStyleUtil.getTableStyle(tableShape),
                        TableStyleElement.Whole_Table).getLineContext(com.tf.show.doc.table.style.BorderType.RightBorder);
            }
        }
        return lineCtx;
    }

    /**
     * Resolves the left border line used by a cell.
     *
     * <p>Handles vertical merges (the left border of a merged block lives on
     * the first cell above it), explicit cell borders, and falls back to the
     * table style by column/row position and inside-vertical borders. Last-row
     * cells of theme-1 styles get no left border.</p>
     */
    private TableLineContext getLeftBorderLineContext(ShowTableShape tableShape, TableElementList rowList,
            Integer columnList, Integer rowListCount, int row, int column, TableCell cell) {
        // Explicit and merge-derived borders win over style borders; the style search tracks in
        // handledByStyle whether a first/last row or column element gave an answer, which keeps
        // the banded-column fallbacks from replacing it.
        TableLineContext lineCtx = null;
        TableLineProperties leftBorderProps = cell.getTableCellProperties().getLeftBorderLineProperties();

        // For a vertically merged cell the left border comes from the top cell of the merge, or,
        // when TableUtils.isInVerticalMerge is false, first from the right border of the cell to
        // its left and only then from the top cell.
        if (cell.isVerticalMerge()) {
            if (com.tf.show.doc.table.TableUtils.isInVerticalMerge(tableShape, row, column)) {
                leftBorderProps = findLeftBorderAboveMerge(tableShape, rowList, row, column);
            } else if (leftBorderProps == null && column > 0) {
                TableRow tableRow = (TableRow) rowList.get(row);
                TableElementList cellList = tableRow.getTableCellList();
                TableCell prevCell = (TableCell) cellList.get(column - 1);
                leftBorderProps = prevCell.getTableCellProperties().getRightBorderLineProperties();
            }
            if (leftBorderProps == null) {
                leftBorderProps = findLeftBorderAboveMerge(tableShape, rowList, row, column);
            }
        }

        if (leftBorderProps != null) {
            lineCtx = leftBorderProps.getLineContext();
        } else {
            TableStyleContext rowStyleCtx = null;
            boolean handledByStyle = false;
            DefaultTableStyle defaultStyle = com.tf.show.doc.table.style.TableStyleUtil.getTableStyle(tableShape);
            TableProperties tableProps = tableShape.getTableProperties();

            // First / last column border from the style
            if (column <= 1 && tableProps.isFirstColumn()) {
                // First_Colume governs columns 0 and 1, because column 1's left edge is the first
                // column's right edge. Column 0 counts as handled when the element has a left
                // border; column 1, or column 0 without a left border, counts as handled when the
                // element has a right border.
                rowStyleCtx = defaultStyle.getTableStyleContext(TableStyleElement.First_Colume);
                if (column != 0 || rowStyleCtx == null
                        || rowStyleCtx.getLineContext(com.tf.show.doc.table.style.BorderType.LeftBorder) == null) {
                    if (rowStyleCtx != null
                            && rowStyleCtx.getLineContext(com.tf.show.doc.table.style.BorderType.RightBorder) != null) {
                        handledByStyle = true;
                    }
                } else {
                    handledByStyle = true;
                }
            } else if (column == columnList - 1 && tableProps.isLastColumn()) {
                // For the last column only the element's left border, the line between the last
                // two columns, marks the cell as handled.
                rowStyleCtx = defaultStyle.getTableStyleContext(TableStyleElement.Last_Colume);
                if (rowStyleCtx != null
                        && rowStyleCtx.getLineContext(com.tf.show.doc.table.style.BorderType.LeftBorder) != null) {
                    handledByStyle = true;
                }
            }

            // First / last row border from the style
            if (!(isTheme2Style(tableShape, defaultStyle, tableProps)
                    && isLeadingBorderCell(tableShape, columnList.intValue(), row, column))
                    && row == 0 && tableProps.isFirstRow()) {
                // A first-row cell under the first-row flag takes First_Row and is always marked
                // handled, replacing any column element chosen above, except in theme-2 styles at
                // the first-row cells that isLeadingBorderCell picks.
                rowStyleCtx = defaultStyle.getTableStyleContext(TableStyleElement.First_Row);
                handledByStyle = true;
            } else if (row == rowListCount - 1 && tableProps.isLastRow()) {
                // The last row takes Last_Row, but only counts as handled when that element has a
                // left border.
                rowStyleCtx = defaultStyle.getTableStyleContext(TableStyleElement.Last_Row);
                if (rowStyleCtx != null
                        && rowStyleCtx.getLineContext(com.tf.show.doc.table.style.BorderType.LeftBorder) != null) {
                    handledByStyle = true;
                }
            }

            // Banded-column styles
            if (!handledByStyle && tableProps.isBandedColumns()) {
                // The first-column flag shifts column parity: with it set, column 1 gives (0 + 1)
                // % 2 = 1 and takes Band_1_Vertical, and column 2 takes Band_2_Vertical, falling
                // back to Band_1_Vertical when the style has no second band.
                int adjustedCol = (tableProps.isFirstColumn() ? 0 : 1) + column;
                switch (adjustedCol % 2) {
                    default:
                        rowStyleCtx = defaultStyle.getTableStyleContext(TableStyleElement.Band_1_Vertical);
                        break;
                    case 0:
                        rowStyleCtx = defaultStyle.getTableStyleContext(TableStyleElement.Band_2_Vertical);
                        if (rowStyleCtx == null) {
                            rowStyleCtx = defaultStyle.getTableStyleContext(TableStyleElement.Band_1_Vertical);
                        }
                        break;
                }
            }

            // Combined banded rows + columns
            if (!handledByStyle && tableProps.isBandedRows() && tableProps.isBandedColumns()) {
                // With both banding flags on, odd adjusted columns are set to Band_1_Vertical
                // again, the same element the step above already chose for them.
                int adjustedCol = (tableProps.isFirstColumn() ? 0 : 1) + column;
                switch (adjustedCol % 2) {
                    case 1:
                        rowStyleCtx = defaultStyle.getTableStyleContext(TableStyleElement.Band_1_Vertical);
                        break;
                }
            }

            if (rowStyleCtx != null) {
                // Column 1 under the first-column flag reads the chosen element's right border,
                // since this edge is the first column's right side; every other column reads the
                // element's left border.
                if (column == 1 && tableProps.isFirstColumn()) {
                    lineCtx = rowStyleCtx.getLineContext(com.tf.show.doc.table.style.BorderType.RightBorder);
                } else {
                    lineCtx = rowStyleCtx.getLineContext(com.tf.show.doc.table.style.BorderType.LeftBorder);
                }
            }

            // Column 0 is the table's outer edge and falls back to the whole-table left border;
            // inner columns fall back to the whole-table inside-vertical border, if the style has
            // one.
            if (column == 0) {
                if (lineCtx == null) {
                    lineCtx = defaultStyle.getTableStyleContext(TableStyleElement.Whole_Table)
                            .getLineContext(com.tf.show.doc.table.style.BorderType.LeftBorder);
                }
            } else if (lineCtx == null) {
                TableStyleContext wholeTableCtx = defaultStyle.getTableStyleContext(TableStyleElement.Whole_Table);
                if (wholeTableCtx != null
                        && wholeTableCtx.getLineContext(com.tf.show.doc.table.style.BorderType.InsideVerticalBorder) != null) {
                    lineCtx = wholeTableCtx.getLineContext(com.tf.show.doc.table.style.BorderType.InsideVerticalBorder);
                }
            }

            // This check runs after every fallback, so last-row cells of theme-1 styles under the
            // last-row flag lose any style-derived left border, even a whole-table one.
            if (isTheme1LastRow(tableShape, defaultStyle, tableProps, row)) {
                lineCtx = null;
            }
        }
        return lineCtx;
    }

    /**
     * Fills a single cell's background using either an explicit cell fill,
     * the table style fill, or leaves the cell transparent.
     */
    private void drawCellFill(Canvas canvas, Paint fillPaint, ShowTableShape tableShape, TableCell cell,
            Integer columnList, Integer rowListCount, int row, int column, Rectangle2D clipRect) {
        // Without a fill context nothing is drawn, because paint stays null.
        Paint paint = null;
        app.table.FillFormat fillCtx = cell.getTableCellProperties().getFillContext();

        if (fillCtx != null) {
            switch (fillCtx.getFillType()) {
                default:
                    // NoFill / unknown: cell is transparent, leave paint null
                    break;
                case SolidFill:
                case PictureFill:
                case PatternFill:
                case TextureFill:
                case GradientFill: {
                    // The clip path spans from the table origin to the cell's far corner, while
                    // cellPath is the cell rectangle itself; both go to the paint factory along
                    // with the cell's size.
                    Path clipPath = ShapePaths.createRectangle(0, (int) clipRect.getX() + (int) clipRect.getWidth(),
                            (int) clipRect.getY() + (int) clipRect.getHeight());
                    GeneralPath cellPath = new GeneralPath(clipRect);
                    // The cell's fill context is turned into the drawing FillFormat the paint
                    // factory takes.
                    FillFormat fmt = com.tf.show.doc.table.TableUtils.toFillFormat(fillCtx);
                    paint = PaintFactory.fillPaintWith(canvas, tableShape, fmt,
                            (int) clipRect.getWidth(), (int) clipRect.getHeight(), imageUtil, fillPaint,
                            cellPath, clipPath);
                    // A null paint from the factory ends the method at once, so nothing is drawn
                    // for the cell.
                    if (paint != null) {
                        break;
                    }
                    return;
                }
                // Table-style fills go through the style lookup, which may return null when no
                // element gives a colour or gradient.
                case TableStyleFill:
                    paint = applyTableStyleFill(canvas, tableShape, fillPaint, columnList, rowListCount,
                            row, column, clipRect);
                    break;
            }
        }

        // fillCtx is never null here, because paint only becomes non-null inside the switch on a
        // non-null fill context.
        if (paint != null) {
            canvas.save();
            // A texture is drawn over a rectangle that starts at the table origin and is clipped
            // to the cell, so the texture lines up with the table origin; the other fills are
            // drawn after translating to the cell corner, so their paint starts at the cell's
            // top-left.
            if (fillCtx.getFillType() == FillType.TextureFill) {
                canvas.clipRect(new RectF((float) clipRect.getX(), (float) clipRect.getY(),
                        (float) clipRect.getMaxX(), (float) clipRect.getMaxY()));
                canvas.drawRect(new RectF(0, 0, (float) clipRect.getMaxX(), (float) clipRect.getMaxY()), paint);
            } else {
                canvas.translate((float) clipRect.getX(), (float) clipRect.getY());
                canvas.drawRect(0, 0, (float) clipRect.getWidth(), (float) clipRect.getHeight(), paint);
            }
            // restore undoes the clip or translate, so the next cell starts from the same canvas
            // state.
            canvas.restore();
        }
    }

    /**
     * Paints a table's background (drawn behind the cell tiles) using the
     * table's fill context, or the style's background fill when the table
     * has none.
     */
    public static void drawTableBackground(Canvas canvas, ShowTableShape tableShape, DefaultTableStyle defaultStyle,
            RectangularBounds bounds, CancelCheck cancelCheck) {
        // The rectangle starts at the origin because draw has already translated the canvas to the
        // table's corner; its size is the layout's outer bounds.
        Rectangle2D clipRect = new Rectangle2D.Float();
        clipRect.setRect(0.0, 0.0, bounds.getWidth(), bounds.getHeight());
        Paint bgPaint = null;
        app.table.FillFormat fillCtx = tableShape.getTableProperties().getFillContext();

        // A table with no fill of its own falls back to the style's background fill reference,
        // looked up in the slide's document.
        if (fillCtx == null) {
            // The table's container is cast to SlideBase, so drawing a table held by any other
            // container throws here; draw catches that and goes on to the cell fills.
            SlideBase slideBase = (SlideBase) tableShape.getContainer();
            ShowDoc showDoc = slideBase.getDocument();
            Integer fillIdx = defaultStyle.getBackgroundFillRef();
            if (fillIdx != null) {
                FillFormatContext fillFormatCtx = ShapeStyleUtil.findFillFormat(showDoc, slideBase, fillIdx);
                if (fillFormatCtx != null) {
                    // When the style also gives a background colour, each gradient stop keeps its
                    // position but gets that colour; stops holding a DrawingML colour also keep
                    // their colour operation, and other stops lose it.
                    MSOColor tintColor = defaultStyle.getBackgroundFillColor();
                    if (tintColor != null) {
                        List stops = fillFormatCtx.stops;
                        for (int i = 0; i < stops.size(); i++) {
                            MSOColor currentColor = ((GradientStop) stops.get(i)).getColor();
                            DrawingMLMSOColor newColor;
                            if (currentColor instanceof DrawingMLMSOColor) {
                                newColor = new DrawingMLMSOColor(tintColor);
                                newColor.setColorOperation(((DrawingMLMSOColor) currentColor).getColorOperation());
                            } else {
                                newColor = new DrawingMLMSOColor(tintColor);
                            }
                            // Each stop is replaced with a new GradientStop in the list the fill
                            // context holds, and that list is stored back below.
                            stops.set(i, new GradientStop(newColor, ((GradientStop) stops.get(i)).getPosition()));
                        }
                        fillFormatCtx.stops = stops;
                    }
                    // The resolved fill is converted back into a fill context so the switch below
                    // handles it like a fill set on the table itself.
                    FillFormat resolvedFill = fillFormatCtx.toFill();
                    fillCtx = com.tf.show.doc.table.TableUtils.toFillContext(resolvedFill);
                }
            }
        }

        if (fillCtx != null) {
            switch (fillCtx.getFillType()) {
                default:
                    break;
                case SolidFill:
                case PictureFill:
                case PatternFill:
                case TextureFill:
                case GradientFill:
                    FillFormat fmt = com.tf.show.doc.table.TableUtils.toFillFormat(fillCtx);
                    // Unlike cell fills, the background uses createFillPaint with the cancel check
                    // passed to this static method and no reusable paint.
                    bgPaint = PaintFactory.createFillPaint(canvas, tableShape, fmt, (int) clipRect.getWidth(),
                            (int) clipRect.getHeight(), cancelCheck);
                    break;
                case NoFill:
                    break;
            }
        }
        if (bgPaint != null) {
            canvas.drawRect(new RectF((float) clipRect.getX(), (float) clipRect.getY(),
                    (float) clipRect.getMaxX(), (float) clipRect.getMaxY()), bgPaint);
        }
    }

    /**
     * Walks every row and draws its top border line, grouping adjacent cells
     * that share the same border line context into a single drawn segment.
     * For the last row the bottom border is drawn as well.
     */
    private void drawHorizontalBorders(Canvas canvas, ShowTableShape tableShape, Integer columnList,
            Integer rowListCount, TableElementList rowList, float scale) {
        // For each row, the top edges of its cells are joined into runs of equal border contexts.
        // A run is drawn when the next cell's context differs, or at the last column, from the
        // run's left x to its right x at the run's top y.
        for (int row = 0; row < rowListCount; ++row) {
            TableRow tableRow = (TableRow) rowList.get(row);
            TableElementList cellList = tableRow.getTableCellList();
            // These three variables carry the current run from one column to the next and are
            // cleared before the bottom-edge pass.
            TableLineContext previousBorder = null;
            Rectangle2D clipRect = null;
            TableLineContext currentBorder = null;
            for (int column = 0; column < columnList; ++column) {
                TableCell cell = (TableCell) cellList.get(column);
                currentBorder = getTopBorderLineContext(tableShape, rowList, columnList,
                        rowListCount, row, column, cell);
                // A vertically merged cell gets no top border, so it ends the current run and
                // draws nothing itself.
                if (cell.isVerticalMerge()) {
                    currentBorder = null;
                }
                if (column == 0) {
                    clipRect = this.geometry.getCellBounds(cellList, row, column, false);
                } else if (previousBorder != null && previousBorder.equals(currentBorder)) {
                    Rectangle2D nextRect = this.geometry.getCellBounds(cellList, row, column, false);
                    clipRect.add(nextRect);
                    // Keeping the earlier instance means equals, not identity, decides the next
                    // join.
                    currentBorder = previousBorder;
                } else {
                    // When the previous context is null a run never grows, because the test above
                    // needs a non-null previous context, and drawLineContext draws nothing for
                    // null.
                    drawLineContext(canvas, previousBorder, tableShape,
                            (float) clipRect.getX(), (float) clipRect.getY(),
                            (float) clipRect.getMaxX(), (float) clipRect.getY(), scale);
                    clipRect = this.geometry.getCellBounds(cellList, row, column, false);
                }
                // The run still open at the last column is drawn here, because no later column is
                // left to draw it.
                if (column == columnList - 1) {
                    drawLineContext(canvas, currentBorder, tableShape,
                            (float) clipRect.getX(), (float) clipRect.getY(),
                            (float) clipRect.getMaxX(), (float) clipRect.getY(), scale);
                }
                previousBorder = currentBorder;
            }
            previousBorder = null;
            clipRect = null;
            currentBorder = null;
            // Only the last row draws bottom edges, at each run's max y; for the other rows the
            // line between rows comes from the next row's top edge.
            if (row == rowListCount - 1) {
                for (int column = 0; column < columnList; ++column) {
                    TableCell cell = (TableCell) cellList.get(column);
                    currentBorder = getBottomBorderLineContext(tableShape, rowList, columnList, row, column, cell);
                    if (column == 0) {
                        clipRect = this.geometry.getCellBounds(cellList, row, column, false);
                    } else if (previousBorder != null && previousBorder.equals(currentBorder)) {
                        Rectangle2D nextRect = this.geometry.getCellBounds(cellList, row, column, false);
                        clipRect.add(nextRect);
                        currentBorder = previousBorder;
                    } else {
                        drawLineContext(canvas, previousBorder, tableShape,
                                (float) clipRect.getX(), (float) clipRect.getMaxY(),
                                (float) clipRect.getMaxX(), (float) clipRect.getMaxY(), scale);
                        clipRect = this.geometry.getCellBounds(cellList, row, column, false);
                    }
                    if (column == columnList - 1) {
                        drawLineContext(canvas, currentBorder, tableShape,
                                (float) clipRect.getX(), (float) clipRect.getMaxY(),
                                (float) clipRect.getMaxX(), (float) clipRect.getMaxY(), scale);
                    }
                    previousBorder = currentBorder;
                }
            }
        }
    }

    /**
     * Draws a single cell's text body, clipping to the cell rectangle and
     * offsetting vertically according to the cell's anchor (top/middle/bottom).
     */
    private void drawCellText(Canvas canvas, TableCell cell, Rectangle2D clipRect, float scale) {
        // The canvas is saved here and restored at the end, so the translations and clip below
        // affect only this cell.
        canvas.save();
        canvas.translate((float) clipRect.getX(), (float) clipRect.getY());
        // Clipping to the whole cell rectangle cuts off text that overflows the cell; the insets
        // are applied after the clip, so they do not shrink it.
        canvas.clipRect(0, 0, (float) clipRect.getWidth(), (float) clipRect.getHeight());
        Insets cellInsets = getCellInsets(cell);
        canvas.translate(cellInsets.left, cellInsets.top);
        TextStory story = cell.getTextBody().getDefaultStyledDocument();
        // The text story's container is set to the table shape before layout.
        story.setContainer((Shape) this.shape);
        // The wrap area is the cell minus its insets: a 200 by 60 cell with left and right insets
        // of 10 and top and bottom insets of 5 wraps at 180 wide and 50 high.
        float wrapWidth = (float) (clipRect.getWidth() - (cellInsets.left + cellInsets.right));
        float wrapHeight = (float) (clipRect.getHeight() - (cellInsets.top + cellInsets.bottom));
        RootView rootView = new RootView(this.context, story, wrapWidth, wrapHeight, scale);
        // Layout must run before the anchor offset is computed, because that offset uses the
        // laid-out content height.
        rootView.layoutText();

        int anchor = cell.getTableCellProperties().getAnchor();
        float offset = computeAnchorOffset(rootView, anchor, wrapWidth, wrapHeight);
        // A negative offset means the text is taller than the wrap area; clamping to 0 keeps it
        // starting at the top inset, and the overflow is cut at the cell's bottom edge.
        canvas.translate(0, offset < 0 ? 0 : offset);
        rootView.draw(canvas);
        canvas.restore();
    }

    /**
     * Walks every cell of the table, resolves its size span (merged cells),
     * and draws the cell's text via {@link #drawCell}.
     */
    private void drawCellContents(Canvas canvas, TableElementList rowList, float scale) {
        // Runs the same rectangle walk as drawCellBackgrounds, so text rectangles match the fill
        // rectangles.
        float yOffset = 0;
        float xOffset = 0;
        float[] columnWidths = this.geometry.getColumnWidths();
        float[] rowHeights = this.geometry.getRowHeights();
        for (int rowIndex = 0; rowIndex < rowList.size(); yOffset += rowHeights[rowIndex], ++rowIndex) {
            TableRow tableRow = (TableRow) rowList.get(rowIndex);
            TableElementList cellList = tableRow.getTableCellList();
            for (int i = 0; i < cellList.size(); ++i) {
                TableCell cell = (TableCell) cellList.get(i);
                float width = 0;
                float height = 0;
                // A cell spanning columns adds their widths: with widths [100, 80, 60] a cell at
                // index 0 with grid span 2 is 180 wide.
                if (cell.getGridSpan().intValue() > 1) {
                    for (int col = i; col < i + cell.getGridSpan().intValue(); ++col) {
                        width += columnWidths[col];
                    }
                }
                else {
                    width = columnWidths[i];
                }
                // A row span adds the heights of the rows it covers, starting at the current row,
                // so the text area covers the whole merged block.
                if (cell.getRowSpan().intValue() > 1) {
                    for (int row = rowIndex; row < rowIndex + cell.getRowSpan().intValue(); ++row) {
                        height += rowHeights[row];
                    }
                }
                else {
                    height = rowHeights[rowIndex];
                }
                // Covered cells are skipped, since their area is already part of the owning cell's
                // rectangle.
                if (!cell.isHorizontalMerge() && !cell.isVerticalMerge()) {
                    Rectangle2D.Float clipRect = new Rectangle2D.Float(xOffset, yOffset, width, height);
                    drawCell(canvas, cell, clipRect, scale, rowIndex, i);
                }
                // Horizontally merged cells add no width, because the owner's width already covers
                // them. Example: with widths [100, 80, 60] and cell 0 spanning two columns,
                // xOffset is 180 after cell 0, stays 180 after merged cell 1, and cell 2 starts at
                // x = 180.
                xOffset += !cell.isHorizontalMerge().booleanValue() ? width : 0.0f;
            }
            // x returns to the left edge for each row; y advances by the row's height in the loop
            // header.
            xOffset = 0;
        }
    }

    /**
     * Draws a border line defined by explicit start/end coordinates with the
     * supplied border line properties. No-op when no line properties are set.
     */
    private void drawBorderLine(Canvas canvas, TableLineProperties lineProps, ShowTableShape tableShape,
            float startX, float startY, float endX, float endY, float scale) {
        // Diagonal lines come from explicit cell properties only, so this wrapper takes properties
        // rather than a resolved context.
        if (lineProps != null) {
            TableLineContext lineCtx = lineProps.getLineContext();
            drawLineContext(canvas, lineCtx, tableShape, startX, startY, endX, endY, scale);
        }
    }

    /**
     * Converts a resolved {@link TableLineContext} into a Paint via
     * {@link PaintFactory#createStrokePaint} and draws the line with it.
     * No-op when the line context is null.
     */
    private void drawLineContext(Canvas canvas, TableLineContext lineCtx, ShowTableShape tableShape,
            float startX, float startY, float endX, float endY, float scale) {
        // The context is updated in place: a colour that is not an MSOColor is resolved against
        // the shape and stored back as a DrawingML colour, so later draws with the same context
        // skip this step.
        if (lineCtx != null) {
            if (!(lineCtx.getColor() instanceof MSOColor)) {
                lineCtx.setColor(new DrawingMLMSOColor(lineCtx.resolveColor(tableShape)));
            }
            // The width is resolved against the table shape and written back into the context
            // before the stroke paint is built.
            lineCtx.setWidth((float) lineCtx.getWidth((Shape) tableShape));
            Paint linePaint = PaintFactory.createStrokePaint(tableShape,
                    TableLineContext.toDrawingLine(lineCtx), scale, imageUtil);
            canvas.drawLine(startX, startY, endX, endY, linePaint);
        }
    }

    /**
     * Extends {@code clipRect} by half the top border width on the first row
     * and by half the bottom border width on the last row, so the vertical
     * border lines meet the horizontal ones.
     */
    private void adjustForBorders(Rectangle2D clipRect, int row, int rowCount, TableCellProperties cellProps) {
        // Top and bottom half-widths are rounded separately. Example: a top border 3 wide gives
        // round(1.5) = 2, so y moves up by 2 and the height grows by 2; a bottom border 3 wide
        // only adds 2 to the height.
        double x = clipRect.getX();
        double y = clipRect.getY();
        double w = clipRect.getWidth();
        double h = clipRect.getHeight();

        if (row == 0) {
            TableLineProperties topBorder = cellProps.getTopBorderLineProperties();
            if (topBorder != null && topBorder.getLineContext() != null) {
                int border = Math.round(
                        (float) topBorder.getLineContext().getWidth((Shape) this.shape) / 2.0f);
                y -= (double) border;
                h += (double) border;
            }
        }
        // A one-row table passes both checks, so the rectangle is extended at the top and at the
        // bottom.
        if (row == rowCount - 1) {
            TableLineProperties bottomBorder = cellProps.getBottomBorderLineProperties();
            if (bottomBorder != null && bottomBorder.getLineContext() != null) {
                int border = Math.round(
                        (float) bottomBorder.getLineContext().getWidth((Shape) this.shape) / 2.0f);
                h += (double) border;
            }
        }
        // The change is written back into the caller's rectangle, which later joins and draws use.
        clipRect.setRect(x, y, w, h);
    }

    /** Returns true when the given row/column index is the first one. */
    private boolean isFirstIndex(int index) {
        // Only index 0 counts as first.
        return index == 0;
    }

    /** Returns true when {@code row} is the last row index of the table. */
    private boolean isLastRow(ShowTableShape table, int row) {
        // The last row is taken from the table's own row count, not from a count the caller passes
        // in.
        int lastRow = ((Integer) table.getRowSize()) - 1;
        return lastRow == row;
    }

    /** Returns true when {@code column} is the last column index of the table. */
    private boolean isLastColumn(ShowTableShape table, int columnCount, int column) {
        // Uses the column count the caller passes in, not one read from the table.
        int lastCol = columnCount - 1;
        return lastCol == column;
    }

    /**
     * Returns true when the cell is in the first row and in either the last
     * column or the second column.
     */
    private boolean isLeadingBorderCell(ShowTableShape table, int columnCount, int row, int column) {
        // True for first-row cells in column 1 or the last column; when the table has only two
        // columns these are the same cell.
        return isTopRowCorner(table, columnCount, row, column) || row == 0 && column == 1;
    }

    /**
     * Returns true when the cell is in the last row and the last column.
     */
    private boolean isBottomRightCorner(ShowTableShape table, int columnCount, int rowCount, int row, int column) {
        // Both indexes are compared with counts passed in by the caller, unlike isBottomLeftCell,
        // which reads the table's row count.
        int lastColumn = columnCount - 1;
        int lastRow = rowCount - 1;
        return column == lastColumn && row == lastRow;
    }

    /**
     * Returns true when the table style is one of the theme-2 accent styles.
     */
    private boolean isTheme2Style(ShowTableShape table, DefaultTableStyle defaultStyle, TableProperties props) {
        // Only the six theme-2 accent style classes match; the table and properties arguments are
        // not read.
        boolean themeMatch = defaultStyle instanceof TableStyle_Theme2_Accent1
                || defaultStyle instanceof TableStyle_Theme2_Accent2
                || defaultStyle instanceof TableStyle_Theme2_Accent3
                || defaultStyle instanceof TableStyle_Theme2_Accent4
                || defaultStyle instanceof TableStyle_Theme2_Accent5
                || defaultStyle instanceof TableStyle_Theme2_Accent6;
        return themeMatch;
    }

    /**
     * Returns true when {@code row} is the last row, the table has the
     * last-row flag set and uses one of the theme-1 accent styles.
     */
    private boolean isTheme1LastRow(ShowTableShape table, DefaultTableStyle defaultStyle, TableProperties props,
            int row) {
        // All three conditions are needed: last row, last-row flag, and one of the six theme-1
        // accent styles.
        int lastRow = ((Integer) table.getRowSize()) - 1;
        return lastRow == row && props.isLastRow()
                && (defaultStyle instanceof TableStyle_Theme1_Accent1
                        || defaultStyle instanceof TableStyle_Theme1_Accent2
                        || defaultStyle instanceof TableStyle_Theme1_Accent3
                        || defaultStyle instanceof TableStyle_Theme1_Accent4
                        || defaultStyle instanceof TableStyle_Theme1_Accent5
                        || defaultStyle instanceof TableStyle_Theme1_Accent6);
    }

    /**
     * Walks leftward from {@code column} on {@code row} until it finds a
     * cell that starts a horizontal-merge block (grid-span &gt; 1) and returns
     * its top border properties.
     */
    private TableLineProperties findHorizontalMergeTopBorder(ShowTableShape tableShape, TableElementList rowList,
            int row, int column) {
        // Walks left from the previous column to the first cell whose grid span is greater than 1;
        // the loop only stops there, so such a cell must exist to the left in the same row.
        int colIndex = column - 1;
        TableRow tableRow = (TableRow) rowList.get(row);
        TableElementList cellList = tableRow.getTableCellList();
        while (true) {
            TableCell cell = (TableCell) cellList.get(colIndex);
            if (cell.getGridSpan().intValue() > 1) {
                return cell.getTableCellProperties().getTopBorderLineProperties();
            }
            colIndex--;
        }
    }

    /**
     * Resolves the bottom border line used by a cell. Handles vertical
     * merges (walking up to the master cell of the merge block), explicit
     * cell borders, and falls back to the cell's style context and then the
     * whole-table style when no explicit bottom border exists.
     */
    private TableLineContext getBottomBorderLineContext(ShowTableShape tableShape, TableElementList rowList,
            Integer columnList, int row, int column, TableCell cell) {
        // When drawHorizontalBorders calls this, the cell is always in the last row, so these
        // bottom edges are the table's outer bottom edge.
        TableLineContext lineCtx = null;
        TableLineProperties bottomBorderProps = cell.getTableCellProperties().getBottomBorderLineProperties();
        // A vertically merged cell without its own bottom border walks up its column to the first
        // cell with a row span greater than 1, the top of the merged block.
        if (bottomBorderProps == null && cell.isVerticalMerge()) {
            int rowIndex = row - 1;
            while (true) {
                TableRow tableRow = (TableRow) rowList.get(rowIndex);
                TableElementList cellList = tableRow.getTableCellList();
                TableCell topCell = (TableCell) cellList.get(column);
                if (topCell.getRowSpan().intValue() > 1) {
                    // If that top cell is itself horizontally merged, the search moves left along
                    // its row to the first cell with a grid span greater than 1 and takes the
                    // bottom border from that cell.
                    if (topCell.isHorizontalMerge()) {
                        TableRow tableRow2 = (TableRow) rowList.get(rowIndex);
                        TableElementList cellList2 = tableRow2.getTableCellList();
                        int colIndex = column - 1;
                        while (true) {
                            topCell = (TableCell) cellList2.get(colIndex);
                            if (topCell.getGridSpan().intValue() > 1) {
                                break;
                            }
                            colIndex--;
                        }
                    }
                    bottomBorderProps = topCell.getTableCellProperties().getBottomBorderLineProperties();
                    break;
                }
                rowIndex--;
            }
        }
        if (bottomBorderProps != null) {
            lineCtx = bottomBorderProps.getLineContext();
        } else {
            // The style fallback uses this cell's own position, then the whole-table bottom
            // border.
            TableStyleContext styleCtx = resolveCellStyle(tableShape, columnList, row, column);
            if (styleCtx != null) {
                lineCtx = styleCtx.getLineContext(com.tf.show.doc.table.style.BorderType.BottomBorder);
            }
            if (lineCtx == null) {
                DefaultTableStyle defaultStyle = com.tf.show.doc.table.style.TableStyleUtil.getTableStyle(tableShape);
                TableStyleContext wholeTableCtx = getStyleContext(defaultStyle, TableStyleElement.Whole_Table);
                lineCtx = wholeTableCtx.getLineContext(com.tf.show.doc.table.style.BorderType.BottomBorder);
            }
        }
        return lineCtx;
    }

    /**
     * Resolves the top border line used by a cell. Handles horizontal
     * merges, explicit cell borders, and falls back to the style context
     * (first-row / last-row / banded-row treatments as well as theme-2-style
     * corner exceptions).
     */
    private TableLineContext getTopBorderLineContext(ShowTableShape tableShape, TableElementList rowList,
            Integer columnList, Integer rowCount, int row, int column, TableCell cell) {
        // The search follows getLeftBorderLineContext with rows and columns swapped, with its own
        // theme-2 corner exceptions applied at the end.
        TableLineContext lineCtx = null;
        TableLineProperties topBorderProps = cell.getTableCellProperties().getTopBorderLineProperties();

        // For a horizontally merged cell, the top border comes from the cell that owns the merged
        // span, or, when TableUtils.isInHorizontalMerge is false, first from the bottom border of
        // the cell above and only then from the span owner.
        if (cell.isHorizontalMerge()) {
            if (com.tf.show.doc.table.TableUtils.isInHorizontalMerge(tableShape, row, column)) {
                topBorderProps = findHorizontalMergeTopBorder(tableShape, rowList, row, column);
            } else if (topBorderProps == null && row > 0) {
                TableRow tableRow = (TableRow) rowList.get(row - 1);
                TableElementList cellList = tableRow.getTableCellList();
                TableCell prevRowCell = (TableCell) cellList.get(column);
                TableCellProperties prevProps = prevRowCell.getTableCellProperties();
                topBorderProps = prevProps.getBottomBorderLineProperties();
            }
            if (topBorderProps == null) {
                topBorderProps = findHorizontalMergeTopBorder(tableShape, rowList, row, column);
            }
        }

        if (topBorderProps != null) {
            lineCtx = topBorderProps.getLineContext();
        } else {
            DefaultTableStyle defaultStyle = com.tf.show.doc.table.style.TableStyleUtil.getTableStyle(tableShape);
            TableProperties tableProps = tableShape.getTableProperties();
            boolean handledByStyle = false;
            TableStyleContext rowStyleCtx = null;

            // Column elements are picked first but do not mark the cell handled, so banded rows
            // can still replace them; row elements below always mark it handled.
            if (column <= 1 && tableProps.isFirstColumn()) {
                rowStyleCtx = defaultStyle.getTableStyleContext(TableStyleElement.First_Colume);
            }
            if (column == columnList - 1 && tableProps.isLastColumn()) {
                rowStyleCtx = defaultStyle.getTableStyleContext(TableStyleElement.Last_Colume);
            }

            // Rows 0 and 1 both use First_Row under the first-row flag, because row 1's top edge
            // is the first row's bottom edge.
            if (row <= 1 && tableProps.isFirstRow()) {
                rowStyleCtx = defaultStyle.getTableStyleContext(TableStyleElement.First_Row);
                handledByStyle = true;
            }
            // Under the last-row flag the last row always takes Last_Row and is marked handled,
            // even when that element has no top border.
            if (row == rowCount - 1 && tableProps.isLastRow()) {
                rowStyleCtx = defaultStyle.getTableStyleContext(TableStyleElement.Last_Row);
                handledByStyle = true;
            }

            // The first-row flag shifts row parity: with it set, row 3 gives (0 + 3) % 2 = 1 and
            // takes Band_1_Horizontal, while row 2 takes Band_2_Horizontal, falling back to
            // Band_1_Horizontal when the style has no second band.
            if (!handledByStyle && tableProps.isBandedRows()) {
                int adjustedRow = (tableProps.isFirstRow() ? 0 : 1) + row;
                switch (adjustedRow % 2) {
                    default:
                        rowStyleCtx = defaultStyle.getTableStyleContext(TableStyleElement.Band_1_Horizontal);
                        break;
                    case 0:
                        rowStyleCtx = defaultStyle.getTableStyleContext(TableStyleElement.Band_2_Horizontal);
                        if (rowStyleCtx == null) {
                            rowStyleCtx = defaultStyle.getTableStyleContext(TableStyleElement.Band_1_Horizontal);
                        }
                        break;
                }
            }

            if (rowStyleCtx != null) {
                // Row 1 under the first-row flag reads the First_Row bottom border, the line under
                // the header, unless row 1 is also the last row under the last-row flag, where it
                // reads the Last_Row top border instead.
                if (row == 1 && tableProps.isFirstRow()) {
                    if (row == rowCount - 1 && tableProps.isLastRow()) {
                        lineCtx = rowStyleCtx.getLineContext(com.tf.show.doc.table.style.BorderType.TopBorder);
                    } else {
                        lineCtx = rowStyleCtx.getLineContext(com.tf.show.doc.table.style.BorderType.BottomBorder);
                    }
                } else {
                    lineCtx = rowStyleCtx.getLineContext(com.tf.show.doc.table.style.BorderType.TopBorder);
                }
            }

            // Row 0 is the outer top edge and falls back to the whole-table top border; inner rows
            // fall back to the whole-table inside-horizontal border, if there is one.
            if (row == 0) {
                if (lineCtx == null) {
                    lineCtx = defaultStyle.getTableStyleContext(TableStyleElement.Whole_Table)
                            .getLineContext(com.tf.show.doc.table.style.BorderType.TopBorder);
                }
            } else if (lineCtx == null) {
                TableStyleContext wholeTableCtx = defaultStyle.getTableStyleContext(TableStyleElement.Whole_Table);
                if (wholeTableCtx != null
                        && wholeTableCtx.getLineContext(
                                com.tf.show.doc.table.style.BorderType.InsideHorizontalBorder) != null) {
                    lineCtx = wholeTableCtx.getLineContext(
                            com.tf.show.doc.table.style.BorderType.InsideHorizontalBorder);
                }
            }

            // Theme-2 style corner exceptions
            if (isTheme2Style(tableShape, defaultStyle, tableProps)) {
                // These corner cases run after every fallback, so for theme-2 styles they clear
                // any top border found from a style, including the whole-table one; explicit
                // borders are not reached here.
                if (tableProps.isFirstRow() && tableProps.isLastColumn()
                        && row == 1 && column == columnList - 1) {
                    lineCtx = null;
                } else if (tableProps.isLastRow()) {
                    if (tableProps.isFirstColumn() && isBottomLeftCell(tableShape, row, column)) {
                        lineCtx = null;
                    } else if (tableProps.isLastColumn()
                            && isBottomRightCorner(tableShape, columnList, rowCount, row, column)) {
                        lineCtx = null;
                    }
                }
            }
        }
        return lineCtx;
    }

    /**
     * Draws the diagonal border lines (top-left-to-bottom-right and
     * bottom-left-to-top-right) for every non-merged cell in the table.
     */
    private void drawDiagonalBorders(Canvas canvas, ShowTableShape tableShape, Integer columnList,
            Integer rowCount, TableElementList rowList, float scale) {
        // Diagonals are drawn only on cells that are not covered by a merge, using rectangles
        // taken from the layout.
        for (int row = 0; row < rowCount; ++row) {
            TableRow tableRow = (TableRow) rowList.get(row);
            TableElementList cellList = tableRow.getTableCellList();
            for (int column = 0; column < columnList; ++column) {
                TableCell cell = (TableCell) cellList.get(column);
                if (cell.isHorizontalMerge() || cell.isVerticalMerge()) {
                    continue;
                }
                TableCellProperties cellProps = cell.getTableCellProperties();
                Rectangle2D cellRect = null;

                TableLineProperties tlBrProps = cellProps.getTopLefttoBottomRightBorderLineProperties();
                if (tlBrProps != null) {
                    // The rectangle is fetched once per cell and shared by both diagonals; these
                    // calls pass true as the last argument, while the edge passes pass false.
                    cellRect = this.geometry.getCellBounds(cellList, row, column, true);
                    // The first diagonal runs from the top-left corner to the bottom-right corner.
                    drawBorderLine(canvas, tlBrProps, tableShape,
                            (float) cellRect.getX(), (float) cellRect.getY(),
                            (float) cellRect.getMaxX(), (float) cellRect.getMaxY(), scale);
                }

                TableLineProperties blTrProps = cellProps.getBottomLefttoTopRightBorderLineProperties();
                if (blTrProps != null) {
                    if (cellRect == null) {
                        cellRect = this.geometry.getCellBounds(cellList, row, column, true);
                    }
                    // The second diagonal runs from the bottom-left corner to the top-right
                    // corner.
                    drawBorderLine(canvas, blTrProps, tableShape,
                            (float) cellRect.getX(), (float) cellRect.getMaxY(),
                            (float) cellRect.getMaxX(), (float) cellRect.getY(), scale);
                }
            }
        }
    }

    /** Returns true when the given column/row index is zero. */
    private boolean isZeroIndex(int index) {
        // Same test as isFirstIndex.
        return index == 0;
    }

    /** Returns true when {@code row} is the last row and {@code column} is column zero. */
    private boolean isBottomLeftCell(ShowTableShape table, int row, int column) {
        // The last row is read from the table's own row count.
        int lastRow = ((Integer) table.getRowSize()) - 1;
        return lastRow == row && column == 0;
    }

    /**
     * Returns true when {@code row == 0} and {@code column == columnCount - 1},
     * i.e. the cell sits in the first row and the last column.
     */
    private boolean isTopRowCorner(ShowTableShape table, int columnCount, int row, int column) {
        // The last column comes from the caller's count.
        int lastColumn = columnCount - 1;
        return row == 0 && lastColumn == column;
    }

    /**
     * Walks every column and draws its left border line, grouping adjacent
     * cells that share the same border line context into a single drawn
     * segment; for the last column the right border is drawn as well. In the
     * first and last rows of the outer columns the segment is extended by half
     * the top or bottom border width.
     */
    private void drawVerticalBorders(Canvas canvas, ShowTableShape tableShape, Integer columnList,
            Integer rowCount, TableElementList rowList, float scale) {
        // For each column, the left edges of its cells are joined into runs down the rows in the
        // same way drawHorizontalBorders joins top edges, and each run is drawn at the run's left
        // x.
        Rectangle2D cellRect = null;
        for (int column = 0; column < columnList; ++column) {
            TableLineContext prevBorder = null;
            for (int row = 0; row < rowCount; ++row) {
                TableRow tableRow = (TableRow) rowList.get(row);
                TableElementList cellList = tableRow.getTableCellList();
                TableCell cell = (TableCell) cellList.get(column);
                TableLineContext currentBorder = getLeftBorderLineContext(tableShape, rowList, columnList,
                        rowCount, row, column, cell);
                // A horizontally merged cell gets no left border, so it ends the current run and
                // draws nothing itself.
                if (cell.isHorizontalMerge()) {
                    currentBorder = null;
                }
                if (row == 0) {
                    cellRect = this.geometry.getCellBounds(cellList, row, column, false);
                } else if (prevBorder != null && prevBorder.equals(currentBorder)) {
                    Rectangle2D nextRect = this.geometry.getCellBounds(cellList, row, column, false);
                    cellRect.add(nextRect);
                    currentBorder = prevBorder;
                } else {
                    drawLineContext(canvas, prevBorder, tableShape,
                            (float) cellRect.getX(), (float) cellRect.getY(),
                            (float) cellRect.getX(), (float) cellRect.getMaxY(), scale);
                    cellRect = this.geometry.getCellBounds(cellList, row, column, false);
                }
                // In column 0, the first and last rows' rectangles are stretched by half the
                // horizontal border width, so the outer left line covers the corners where the top
                // and bottom borders meet it.
                boolean isFirstOrLast = row == 0 || row == rowCount - 1;
                boolean atCorner = column == 0;
                if (isFirstOrLast && atCorner && currentBorder != null) {
                    TableCellProperties cellProps = cell.getTableCellProperties();
                    adjustForBorders(cellRect, row, rowCount, cellProps);
                }
                // The run still open at the last row is drawn here, after any corner stretch.
                if (row == rowCount - 1) {
                    drawLineContext(canvas, currentBorder, tableShape,
                            (float) cellRect.getX(), (float) cellRect.getY(),
                            (float) cellRect.getX(), (float) cellRect.getMaxY(), scale);
                }
                prevBorder = currentBorder;
            }
            // Cleared so the right-edge pass starts a fresh run.
            cellRect = null;
            prevBorder = null;
            // Only the last column draws right edges, at each run's max x; the other lines between
            // columns are the next column's left edges.
            if (column == columnList - 1) {
                for (int row = 0; row < rowCount; ++row) {
                    TableRow tableRow = (TableRow) rowList.get(row);
                    TableElementList cellList = tableRow.getTableCellList();
                    TableCell cell = (TableCell) cellList.get(column);
                    TableLineContext currentBorder = getRightBorderLineContext(tableShape, rowList, columnList,
                            row, column, cell);
                    if (row == 0) {
                        cellRect = this.geometry.getCellBounds(cellList, row, column, false);
                    } else if (prevBorder != null && prevBorder.equals(currentBorder)) {
                        Rectangle2D nextRect = this.geometry.getCellBounds(cellList, row, column, false);
                        cellRect.add(nextRect);
                        currentBorder = prevBorder;
                    } else {
                        drawLineContext(canvas, prevBorder, tableShape,
                                (float) cellRect.getMaxX(), (float) cellRect.getY(),
                                (float) cellRect.getMaxX(), (float) cellRect.getMaxY(), scale);
                        cellRect = this.geometry.getCellBounds(cellList, row, column, false);
                    }
                    boolean isFirstOrLast = row == 0 || row == rowCount - 1;
                    boolean atLastCol = column == columnList - 1;
                    // The same corner stretch applies to the outer right line in the first and
                    // last rows.
                    if (isFirstOrLast && atLastCol && currentBorder != null) {
                        TableCellProperties cellProps = cell.getTableCellProperties();
                        adjustForBorders(cellRect, row, rowCount, cellProps);
                    }
                    if (row == rowCount - 1) {
                        drawLineContext(canvas, currentBorder, tableShape,
                                (float) cellRect.getMaxX(), (float) cellRect.getY(),
                                (float) cellRect.getMaxX(), (float) cellRect.getMaxY(), scale);
                    }
                    prevBorder = currentBorder;
                }
            }
        }
    }

    public ShowTableShape getShape() {
        // Returns the shape passed to the constructor.
        return this.shape;
    }

    /**
     * Uses the bounds as the clip rectangle, so the table is drawn at the bounds' top-left corner.
     */
    @Override
    public void draw(Canvas canvas, android.graphics.Rect bounds, float scale) {
        draw(canvas, bounds, new RectF(bounds), scale);
    }

    /**
     * Draws at scale 1.
     */
    @Override
    public void draw(Canvas canvas, android.graphics.Rect bounds, RectF clipBounds) {
        draw(canvas, bounds, clipBounds, 1.0f);
    }

    @Override
    public void draw(Canvas canvas, android.graphics.Rect bounds, RectF clipBounds, float scale) {
        ShowTableShape tableShape = getShape();
        canvas.save();
        // Every phase draws relative to the table's top-left corner, placed at the clip
        // rectangle's corner; the bounds argument is not read here.
        canvas.translate(clipBounds.left, clipBounds.top);
        Integer columnList = tableShape.getColumnSize();
        Integer rowCount = tableShape.getRowSize();
        TableElementList rowList = tableShape.getTableRowList();
        // Each phase has its own try so that an exception in one is discarded and the later phases
        // still draw; the phases run in the fixed order background, cell fills, borders, text, so
        // each later phase paints over the earlier ones.
        try {
            DefaultTableStyle defaultStyle = com.tf.show.doc.table.style.TableStyleUtil.getTableStyle(tableShape);
            drawTableBackground(canvas, tableShape, defaultStyle, this.geometry.getBounds(), this.imageUtil);
        }
        catch (Exception e) {
        }
        try {
            drawCellBackgrounds(canvas, tableShape, rowList, columnList, rowCount);
        }
        catch (Exception e) {
        }
        try {
            drawBorders(canvas, tableShape, rowList, columnList, rowCount, scale);
        }
        catch (Exception e) {
        }
        try {
            drawCellContents(canvas, rowList, scale);
        }
        catch (Exception e) {
        }
        // Restoring here undoes the translate even when a phase has failed, because every
        // exception is caught above.
        canvas.restore();
    }

    /**
     * Fills the background of every cell that is not covered by a merge,
     * using the column widths and row heights from the layout geometry.
     */
    protected void drawCellBackgrounds(Canvas canvas, ShowTableShape tableShape, TableElementList rowList,
            Integer columnList, Integer rowCount) {
        // Cell rectangles are built from the layout's widths and heights, with merged spans added
        // up the same way drawCellContents does.
        float yOffset = 0;
        float xOffset = 0;
        float[] columnWidths = this.geometry.getColumnWidths();
        float[] rowHeights = this.geometry.getRowHeights();
        for (int rowIndex = 0; rowIndex < rowList.size(); yOffset += rowHeights[rowIndex], ++rowIndex) {
            TableRow tableRow = (TableRow) rowList.get(rowIndex);
            TableElementList cellList = tableRow.getTableCellList();
            for (int i = 0; i < cellList.size(); ++i) {
                TableCell cell = (TableCell) cellList.get(i);
                float width = 0;
                float height = 0;
                if (cell.getGridSpan().intValue() > 1) {
                    for (int col = i; col < i + cell.getGridSpan().intValue(); ++col) {
                        width += columnWidths[col];
                    }
                }
                else {
                    width = columnWidths[i];
                }
                if (cell.getRowSpan().intValue() > 1) {
                    for (int row = rowIndex; row < rowIndex + cell.getRowSpan().intValue(); ++row) {
                        height += rowHeights[row];
                    }
                }
                else {
                    height = rowHeights[rowIndex];
                }
                if (!cell.isHorizontalMerge() && !cell.isVerticalMerge()) {
                    Rectangle2D.Float clipRect = new Rectangle2D.Float(xOffset, yOffset, width, height);
                    // The shared fill paint is passed in and reset right after each cell, so
                    // colours or shaders set for one cell never carry over to the next.
                    drawCellFill(canvas, this.fillPaint, tableShape, cell, columnList, rowCount, rowIndex, i, clipRect);
                    this.fillPaint.reset();
                }
                xOffset += !cell.isHorizontalMerge().booleanValue() ? width : 0.0f;
            }
            xOffset = 0;
        }
    }

    /** Draws every border in the table: diagonals first, then horizontals and verticals. */
    protected void drawBorders(Canvas canvas, ShowTableShape tableShape, TableElementList rowList,
            Integer columnList, Integer rowCount, float scale) {
        // Diagonals are drawn first, then horizontal edges, then vertical edges, so vertical lines
        // paint over the others where they cross; each pass has its own try, so one failing pass
        // does not stop the rest.
        try {
            drawDiagonalBorders(canvas, tableShape, columnList, rowCount, rowList, scale);
        }
        catch (Exception e) {
        }
        try {
            drawHorizontalBorders(canvas, tableShape, columnList, rowCount, rowList, scale);
        }
        catch (Exception e) {
        }
        try {
            drawVerticalBorders(canvas, tableShape, columnList, rowCount, rowList, scale);
        }
        catch (Exception e) {
        }
    }

    /** Draws a cell's text body if it has any; the cell fill is drawn separately via {@link #drawCellBackgrounds}. */
    protected void drawCell(Canvas canvas, TableCell cell, Rectangle2D clipRect, float scale, int row, int column) {
        // Cells whose text story has length 0 are skipped, so no text layout is built for empty
        // cells.
        int cellSize = cell.getTextBody().getDefaultStyledDocument().getLength();
        if (cellSize != 0) {
            drawCellText(canvas, cell, clipRect, scale);
        }
    }

    @Override
    public void setCancelCheck(CancelCheck cancelCheck) {
        // This is the only place the cancel check is set; fill and stroke paints get null until it
        // is called.
        this.imageUtil = cancelCheck;
    }

    /**
     * Markers are ignored by this renderer.
     */
    @Override
    public void setMarker(ShapeMarker marker) {
    }
}
