/*
 * Turns the binary drawing record tree of a slide into shape model objects, starting from
 * convertSpgrContainer, which walks the top-level containers. Each single shape goes through
 * convertSpContainer, each table group through convertTable and every other group through
 * convertGroupShape, which recurses into nested groups. A table is rebuilt from geometry: the
 * distinct cell edge positions found by ShapeRecordConverter.parseTableLocation define a grid of
 * empty cells, child rectangles then fill cells and set merges, child lines become borders, and
 * embedded round-trip data, when present, is parsed over the result. A group whose extended
 * property record carries client data and a text id or text style id collapses into one ShowShape
 * that takes its text from the first child holding a story. All conversion goes through the
 * inherited converter, which setConverter limits to ShapeRecordConverter because several methods
 * cast to it.
 */
package com.tf.show.filter.binary.im;

import com.tf.base.LogCategory;
import com.tf.base.CategoryLog;
import com.tf.drawing.IClientBounds;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.FillFormat;
import com.tf.drawing.GroupShape;
import com.tf.drawing.DrawingContainer;
import com.tf.drawing.Shape;
import com.tf.drawing.ChildShapeList;
import com.tf.drawing.LineFormat;
import com.tf.drawing.AbsoluteBounds;
import com.tf.drawing.ShapeList;
import com.tf.drawing.TextFormat;
import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MsoIntegerArray;
import com.tf.drawing.filter.ConverterBase;
import com.tf.drawing.filter.OfficeArtConverter;
import com.tf.drawing.filter.MRecord;
import com.tf.drawing.filter.record.MsofbtAnchor;
import com.tf.drawing.filter.record.MsofbtExOPT;
import com.tf.drawing.filter.record.MsofbtOPT;
import com.tf.drawing.filter.record.MsofbtSp;
import com.tf.drawing.filter.record.MsofbtSpgr;
import com.tf.drawing.util.RotationUtil;
import com.tf.io.EntryInputStream;
import com.tf.io.PackageFile;
import com.tf.show.doc.SlideBase;
import com.tf.show.doc.drawingmodel.ShowClientData;
import com.tf.show.doc.drawingmodel.ShowClientTextbox;
import com.tf.show.doc.drawingmodel.ShowShape;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.table.TableCell;
import com.tf.show.doc.table.TableCellProperties;
import com.tf.show.doc.table.TableElementList;
import com.tf.show.doc.table.TableGrid;
import com.tf.show.doc.table.TableGridColumn;
import com.tf.show.doc.table.TableLineProperties;
import com.tf.show.doc.table.TableProperties;
import com.tf.show.doc.table.TableRow;
import com.tf.show.doc.table.TextBody;
import com.tf.show.doc.table.type.STCoordinate;
import com.tf.show.doc.text.TextStoryUtils;
import com.tf.show.doc.text.TextStory;
import com.tf.show.filter.RoundTripParserFactory;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.File;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import app.table.BorderSide;
import app.table.TableBorders;
import app.table.TableLineContext;
import tfm.shapes.UnitConverter;
import tfm.table.style.TableStyleTemplate;
import office.docio.ByteArrayBinary;
import office.docio.RoBinary;
import office.docio.IoUtils;

public class ShowDFConverter extends ConverterBase {

    /**
     * Constructor
     */
    public ShowDFConverter(OfficeArtConverter converter) {
        super(converter);
    }

    /**
     * Converts a table group shape that may include OLE data to
     * a ShowTableShape. The OLE data, if present, is applied on top
     * of the table built by <code>createTableShape()</code>.
     *
     * @param tableGroupShapeContainer The table group container
     * @param drawingContainer The drawing container
     *
     * @return the table shape
     */
    private Shape convertTable(MContainer tableGroupShapeContainer,
            DrawingContainer drawingContainer) {
        Shape shape = this.createTableShape(
                tableGroupShapeContainer,
                drawingContainer);

        if (hasOleData(tableGroupShapeContainer)) {

            // The group's first child is taken as its own property container; hasOleData reads the
            // same record, so both rely on this layout.
            MContainer sptagContainer = (MContainer) tableGroupShapeContainer.getChildren()[0];

            // 61730 = 0xF122 (tertiary OPT), 937 = embedded round-trip data
            MsofbtOPT opt = (MsofbtOPT) sptagContainer.getRecord(61730);
            // hasOleData has already confirmed that this value is a byte array, so the cast holds
            // here.
            byte[] oleData = (byte[]) opt.getComplexValue(937);
            // Runs after createTableShape so the round-trip parser works on a fully built table
            // with its grid, rows and cells in place.
            applyOleData((ShowTableShape) shape, oleData);
        }

        return shape;
    }

    /**
     * Compute span of a cell in terms of rows and columns.
     *
     * @param bnds bounds of the cell shape
     * @param rowPos sorted row positions
     * @param colPos sorted column positions
     *
     * @return the span (width = columns, height = rows)
     */
    private Dimension computeSpan(RectangularBounds bnds, Integer[] rowPos, Integer[] colPos) {

        int heightSum = 0;
        int widthSum = 0;

        Rectangle bounds = bnds.getRectangle();

        // Starts as 1 by 1 so a cell that matches no run of rows or columns counts as unspanned.
        // Example: rowPos {0,20,40,60} and a cell at y=20 with height 39 give topLeft.y=1; the
        // sums are 20 (off by 19) and then 40 (off by 1), so height = 2-1+1 = 2 rows.
        Dimension dim = new Dimension(1, 1);

        // Spans are counted from the cell's top-left edge index; if locateCell found no exact
        // match, that index is 0 and the sums start from the first edge.
        Point topLeft = locateCell(bnds, rowPos, colPos);

        // compute the span in terms of rows.
        for (int i = topLeft.y; i < rowPos.length - 1; i++) {
            heightSum += rowPos[i + 1] - rowPos[i];
            // A tolerance under 3 units absorbs rounding between the cell's height and the summed
            // row heights; if no run of rows comes that close, the height span stays 1.
            if (Math.abs(bounds.height - heightSum) < 3) {
                dim.height = i - topLeft.y + 1;
                break;
            }
        }

        // compute the span in terms of columns.
        for (int i = topLeft.x; i < colPos.length - 1; i++) {
            // Columns are matched the same way against the cell's width.
            widthSum += colPos[i + 1] - colPos[i];
            if (Math.abs(bounds.width - widthSum) < 3) {
                dim.width = i - topLeft.x + 1;
                break;
            }
        }

        return dim;
    }

    /**
     * Applies textformat to a TableCellProperties instance.
     *
     * @param shape
     * @param tcp
     *
     */
    private void applyTextFormat(Shape shape, TableCellProperties tcp) {

        // A shape without a text format leaves tcp untouched, keeping the anchor 0 set when the
        // cell was created.
        TextFormat textFormat = shape.getTextFormat();

        if (textFormat != null) {

            // anchor
            switch (textFormat.getAnchor()) {
                case 0:
                case 6:
                    tcp.setAnchor(0);
                    break;
                case 1:
                    tcp.setAnchor(1);
                    break;
                case 2:
                case 7:
                    tcp.setAnchor(2);
                    break;
                case 3:
                case 8:
                    tcp.setAnchor(0);
                    tcp.setAnchorCenter(true);
                    break;
                case 4:
                    tcp.setAnchor(1);
                    tcp.setAnchorCenter(true);
                    break;
                case 5:
                case 9:
                    tcp.setAnchor(2);
                    tcp.setAnchorCenter(true);
                    break;
                default:
                    tcp.setAnchor(0);
                    break;
            }

            // vertical direction
            switch (textFormat.getTextDirection()) {
                // Any non-zero source direction maps to the single value 1; direction 0 leaves the
                // cell's setting as it was.
                case 0:
                    break;
                default:
                    tcp.setTextDirection(1); // vert.
                    break;
            }

            // margins
            if (textFormat.isDefined(TextFormat.MARGIN_LEFT)) {
                tcp.setLeftMargin(STCoordinate.valueOf(Integer.valueOf(textFormat.getLeftMargin())));
            }

            if (textFormat.isDefined(TextFormat.MARGIN_RIGHT)) {
                tcp.setRightMargin(STCoordinate.valueOf(Integer.valueOf(textFormat.getRightMargin())));
            }

            if (textFormat.isDefined(TextFormat.MARGIN_TOP)) {
                tcp.setTopMargin(STCoordinate.valueOf(Integer.valueOf(textFormat.getTopMargin())));
            }

            if (textFormat.isDefined(TextFormat.MARGIN_BOTTOM)) {
                tcp.setBottomMargin(STCoordinate.valueOf(Integer.valueOf(textFormat.getBottomMargin())));
            }
        }
    }

    /**
     * Copies the border of the ending cell and assigns to spanned cells
     *
     * @param table
     */
    private void copySpanBorders(ShowTableShape table) {

        TableElementList rows = table.getTableRowList();

        // Visits every grid position, including cells hidden by a merge; a start cell whose span
        // ends at index k takes its outer right or bottom border from the cell at k.
        for (int rowIdx = 0; rowIdx < table.getRowSize(); rowIdx++) {

            TableRow tr = (TableRow) rows.get(rowIdx);

            TableElementList cells = tr.getTableCellList();

            for (int colIdx = 0; colIdx < table.getColumnSize(); colIdx++) {

                TableCell tc = (TableCell) cells.get(colIdx);

                Integer colSpan = tc.getGridSpan();

                if (colSpan > 1) {
                    // Example: gridSpan 3 at colIdx 1 reads the right border of the cell at index
                    // 3, the last one the span covers, so the merged cell shows the border drawn
                    // at its far edge.
                    TableCell endCell = (TableCell) cells.get(colSpan + colIdx - 1);

                    TableLineProperties endBorderProp =
                            endCell.getTableCellProperties().getRightBorderLineProperties();

                    if (endBorderProp != null) {
                        // A new property named lnR replaces the start cell's right border; its
                        // line context comes from copy() on the end cell's context and stays unset
                        // when the end cell has none.
                        TableLineProperties startBorderProp = new TableLineProperties("lnR");

                        if (endBorderProp.getLineContext() !=  null) {
                            startBorderProp.setLineContext(endBorderProp.getLineContext().copy());
                        }

                        tc.getTableCellProperties().setRightBorderLineProperties(startBorderProp);
                    }


                }

                Integer rowSpan = tc.getRowSpan();

                if (rowSpan > 1) {
                    // Row spans mirror this: the bottom border comes from the cell in the same
                    // column on the last spanned row, so rowSpan 2 at row 0 reads row 1, and the
                    // new property is named lnB.
                    TableRow endTr = (TableRow) rows.get(rowSpan + rowIdx - 1);
                    TableCell endCell = endTr.getTableCellList().get(colIdx);

                    TableLineProperties endBorderProp =
                            endCell.getTableCellProperties().getBottomBorderLineProperties();

                    if (endBorderProp != null) {
                        TableLineProperties startBorderProp = new TableLineProperties("lnB");
                        if (endBorderProp.getLineContext() !=  null) {
                            startBorderProp.setLineContext(endBorderProp.getLineContext().copy());
                        }

                        tc.getTableCellProperties().setBottomBorderLineProperties(startBorderProp);
                    }
                }
            }
        }
    }

    /**
     * Applies the merge info derived from the span of a shape
     * over the grid cells starting at the given coordinate.
     *
     * @param shape
     * @param coord
     * @param span
     */
    private void applyMerges(ShowTableShape shape, Point coord, Dimension span) {

        // A 1 by 1 span changes nothing.
        if (span.width > 1 || span.height > 1) {

            // Example: coord (x=1,y=0) with a span 2 wide and 3 high: cells at x=1 in rows 0 to 2
            // get gridSpan 2 and cells at x=2 in those rows become horizontally merged; then both
            // cells of row 0 get rowSpan 3 and cells at x=1 and 2 in rows 1 and 2 become
            // vertically merged.
            if (span.width > 1) {
                // put the column span on the first cell of each spanned row
                for (int y = coord.y; y < coord.y + span.height; y++) {
                    TableRow row = shape.getTableRowList().get(y);
                    TableCell cell = row.getTableCellList().get(coord.x);
                    cell.setGridSpan(span.width); // put span info
                }

                // make spanned cells horz-merged
                for (int y = coord.y; y < coord.y + span.height; y++) {
                    for (int x = coord.x + 1; x < coord.x + span.width; x++) {
                        TableRow row = shape.getTableRowList().get(y);
                        TableCell cell = row.getTableCellList().get(x);
                        cell.setHorizontalMerge(true);
                    }
                }

            }

            // rowSpan - vmerge
            if (span.height > 1) {

                // put the row span on the cells of the first row
                for (int x = coord.x; x < coord.x + span.width; x++) {
                    // Every column of the first row carries the row span, so one cell can hold
                    // both rowSpan and a horizontal-merge flag.
                    TableRow row = shape.getTableRowList().get(coord.y);
                    TableCell cell = row.getTableCellList().get(x);
                    cell.setRowSpan(span.height); // put span info
                }

                // make spanned cells vert-merged
                for (int x = coord.x; x < coord.x + span.width; x++) {
                    for (int y = coord.y + 1; y < coord.y + span.height; y++) {
                        TableRow row = shape.getTableRowList().get(y);
                        TableCell cell = row.getTableCellList().get(x);
                        cell.setVerticalMerge(true);
                    }
                }
            }
        }
    }

    /**
     * Applies border lines to a TableShape
     * Shape's line properties are used to extract the border information.
     * Based on the location and span, lines are
     * applied to appropriate cells.
     *
     * @param shape
     * @param coord
     * @param span
     * @param line
     */
    private void applyBorderLines(ShowTableShape shape, Point coord, Dimension span, Shape line) {
        // The line's extent comes from its absolute bounds, resolved against the line itself.
        Rectangle lineRect =
            ((AbsoluteBounds) line.getBounds()).getRectangle(line);

        BorderSide side = null;

        // flags to determine horizontal or vertical lines
        boolean cross =
            lineRect.width >= 3 && lineRect.height >= 3 ?
                    true:
                    false;
        // Anything that is not a diagonal and is at most 3 units tall is horizontal; everything
        // else is vertical.
        boolean horizontal =
            lineRect.height <= 3 ?
                    true:
                    false;

        LineFormat format = line.getLineFormat();

        // A line without a line format adds no border.
        if (format != null) {

            TableLineContext lineContext = TableLineContext.fromDrawingLine(format);
            int x = coord.x;
            int y = coord.y;
            int maxIterations;

            if (cross) {
                // lines that traverse the whole cell diagonally
                if (line.isFlipH() == line.isFlipV()) {
                    side = BorderSide.TopLeftToBottomRight;
                } else {
                    side = BorderSide.BottomLeftToTopRight;
                }
            } else {
                // this is a simple side.
                if (horizontal) {
                    // A horizontal line whose edge index lies inside the rows is the top border of
                    // that row; an index equal to the row count is the table's last edge, so the
                    // bottom border of the last row is used instead.
                    if (y < shape.getRowSize()) {
                        side = BorderSide.Top;
                    } else {
                        y = shape.getRowSize() - 1;
                        side = BorderSide.Bottom;
                    }
                } else {
                    // Vertical lines follow the same rule with columns, giving Left or Right.
                    if (x < shape.getColumnSize()) {
                        side = BorderSide.Left;
                    } else {
                        x = shape.getColumnSize() - 1;
                        side = BorderSide.Right;
                    }
                }
            }

            // determine the number of iterations to apply the border
            // if it is a cross line, we dont even have to sweep thru.
            if (side == BorderSide.BottomLeftToTopRight ||
                    side == BorderSide.TopLeftToBottomRight) {
                // A diagonal marks only the one cell at coord.
                maxIterations = 1;
            } else {
                // Edge lines run along the larger span dimension. Example: a horizontal line on
                // edge 4 of a 4-row table, starting at column 1 and as wide as two columns, gives
                // y=3, side Bottom and a span of 2 by 1, so cells (3,1) and (3,2) receive the
                // border.
                maxIterations = span.width > span.height ? span.width : span.height;
            }

            // iterate
            for (int i = 0; i < maxIterations; i++) {

                // Stops once the walk leaves the grid, so a span reaching past the last row or
                // column is cut short.
                if (x == shape.getColumnSize() || y == shape.getRowSize()) {
                    break; // reached end.
                }

                TableBorders.applyBorders(shape, y, x, lineContext, side);

                // Horizontal lines advance across columns and vertical ones down rows, whatever
                // the diagonal case set.
                if (horizontal) {
                    x++;
                } else {
                    y++;
                }
            }
        }
    }

    /**
     * Applies ole data to a TableShape
     *
     * @param ths
     * @param raw
     */
    private void applyOleData(ShowTableShape ths, byte[] raw) {
        String oleTmpPath = null;

        // create InputStream
        InputStream inStream = null;
        ByteArrayBinary binary = null;
        EntryInputStream doc = null;
        try {
            // The raw bytes are read as a zip archive.
            binary = RoBinary.createByteArrayBinary(raw);
            inStream = binary.createInputStream();
            
            ZipInputStream zin = new ZipInputStream(inStream);
            // doc wraps the zip stream, so a parser reading doc consumes the entry the loop is
            // currently positioned on.
            doc = new EntryInputStream(zin);
            ZipEntry ze = null;
            while ((ze = zin.getNextEntry()) != null) {
                // Only the entry named drs/e2oDoc.xml is parsed into the table; other entries are
                // stepped over.
                if (ze.getName().equals("drs/e2oDoc.xml")) {
                	RoundTripParserFactory.open(ths, doc).parseRoundTripData();
                }
            }
            doc.close();
        } catch (Exception e) {
            // Any failure is logged and swallowed, leaving the table as the geometry built it.
            CategoryLog.error(LogCategory.SHOW, e.getMessage(), e);
        } finally {
            // binary is closed on every path, whether or not parsing succeeded.
            if (binary != null) {
	            binary.close();
	        }
            if (oleTmpPath != null) {
                try {
                    File oleTmpFile = new File(oleTmpPath);
                    if (oleTmpFile.exists()) {
                        oleTmpFile.delete();
                    }
                } catch (Exception ee) {
                    ee.printStackTrace();
                }
            }
        }
    }

    /**
     * Makes the grid to fit the Table bounds
     *
     * @param shape
     * @param exRowPos
     */
    private void fitGridToBounds(ShowTableShape shape, Integer[] exRowPos) {
        // The bounds rectangle is edited in place and set back as new RectangularBounds at the
        // end.
        Rectangle bounds = ((RectangularBounds) shape.getBounds()).getRectangle();

        TableElementList gridColumns = shape.getTableGrid().getGridColumnList();

        int actualWidth = 0;

        // Sums the column widths to compare against the shape's width.
        for (TableGridColumn gridCol : (Iterable<TableGridColumn>) gridColumns) {
            actualWidth += gridCol.getWidth().getValue();
        }

        // table shape has been resized. Fit columns to bounds.
        if (bounds.width > actualWidth || bounds.width < actualWidth) {

            // A mismatch is spread evenly with integer division, and the bounds then take the new
            // sum so they agree with the grid. Example: width 100 and three columns of 30 give
            // delta 10/3 = 3, so the columns become 33 each and the width becomes 99; with width
            // 90 and columns totalling 95, delta is -(5/3) = -1.
            int delta = bounds.width > actualWidth ?
                    (bounds.width - actualWidth) / shape.getColumnSize() :
                    ((actualWidth - bounds.width) / shape.getColumnSize()) * -1;
        
            actualWidth = 0;

            for (TableGridColumn grid : (Iterable<TableGridColumn>) gridColumns) {
                // get the width
                Long value = grid.getWidth().getValue() + Long.valueOf(delta);
                actualWidth += value;

                grid.setWidth(STCoordinate.valueOf(value));
            }

            bounds.width = actualWidth;
        }

        TableElementList tableRows = shape.getTableRowList();

        int actualHeight = 0;

        for (TableRow row : (Iterable<TableRow>) tableRows) {
            actualHeight += row.getRowHeight().getValue();
        }

        // table shape has been resized. Fit rows to bounds.
        if (bounds.height > actualHeight || bounds.height < actualHeight) {

            // Row heights are fitted the same way against the bounds height, and any remainder
            // from the division is dropped.
            int delta = bounds.height > actualHeight ?
                    (bounds.height - actualHeight) / shape.getRowSize() :
                    ((actualHeight - bounds.height) / shape.getRowSize()) * -1;
        
            actualHeight = 0;

            for (TableRow row : (Iterable<TableRow>) tableRows) {
                Long value = row.getRowHeight().getValue() + Long.valueOf(delta);
                actualHeight += value;
                row.setRowHeight(STCoordinate.valueOf(value));
            }

            bounds.height = actualHeight;
        }

        // apply the new bounds onto the table.
        shape.setBounds(new RectangularBounds(bounds));
    }

    /**
     * Returns whether or not the given tbl group contains ole data
     *
     * @param groupTableShape
     *
     * @return true if the group carries the data as a byte array
     */
    private boolean hasOleData(MContainer groupTableShape) {
        // Reads the same first-child property record that convertTable later casts, and reports
        // true only when property 937 holds a byte array, so a value of any other type counts as
        // absent.
        MContainer sptagContainer = (MContainer) groupTableShape.getChildren()[0];
        MsofbtOPT opt = (MsofbtOPT) sptagContainer.getRecord(61730);
        Object oleBinary = opt.getComplexValue(937);

        return oleBinary != null && oleBinary instanceof byte[];
    }

    /**
     * Creates a ShowTableShape to represent the given table that is
     * contained in a group in terms of binary.
     *
     * @param shapeGroupContainer
     * @param drawingContainer
     *
     * @return ShowTableShape
     */
    private Shape createTableShape(MContainer shapeGroupContainer,
                                          DrawingContainer drawingContainer) {
        // The table is built in the unscaled units of the cell positions; the grid is converted to
        // EMU only at the end.
        ShowTableShape shape = new ShowTableShape();
        shape.setContainer(drawingContainer);

        MRecord[] children = shapeGroupContainer.getChildren();

        // The first child holds the group's own records; every later child is a candidate cell
        // shape or border line.
        MContainer spgrContainer = (MContainer) children[0];
        MRecord[] spgrChildren = spgrContainer.getChildren();

        Integer[] exRowPos = null;

        // convert properties.
        for (int j = 0; j < spgrContainer.getChildCount(); j++) {

            // The group's records set the table's bounds, shape, options, anchor and client data
            // through the shared converter, as for an ordinary group.
            int recordType = spgrChildren[j].getRecordType();

            switch (recordType) {
                case 61449: // 0xF009 Spgr
                    shape.setBounds(
                            converter.createBounds((MsofbtSpgr)spgrChildren[j], shape)
                    );
                    break;
                case 61450: // 0xF00A Sp
                    converter.convertSp((MsofbtSp)spgrChildren[j], shape);
                    break;
                case 61451: // 0xF00B OPT
                    converter.convertOpt((MsofbtOPT)spgrChildren[j], shape);
                    break;
                case 61455: // 0xF00F child anchor
                case 61456: // 0xF010 client anchor
                    converter.convertAnchor((MsofbtAnchor)spgrChildren[j], shape);
                    break;
                case 61457: // 0xF011 client data
                    converter.convertData(spgrChildren[j], shape);
                    break;
                case 61730: // 0xF122 tertiary OPT

                    // get group's ExOPT
                    if (spgrChildren[j] instanceof MsofbtExOPT) {
                        MsofbtExOPT exOpt = (MsofbtExOPT) spgrChildren[j];
                        converter.convertExOpt((MsofbtExOPT) spgrChildren[j], shape);

                        // row offsets
                        MsoIntegerArray offsets = (MsoIntegerArray) 
                                exOpt.getComplexValue(928);

                        if (offsets != null) {
                            exRowPos = new Integer[offsets.size()];

                            for (int y = 0; y < offsets.size(); y++) {
                                exRowPos[y] = UnitConverter.scaleFromTenths(((Integer) offsets.get(y)).longValue());
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        TableElementList tableRows = null;
        // prepare the tblPr
        TableProperties tableProp = new TableProperties("tblPr");
        // Every table gets the same fixed style id.
        tableProp.setTableStyleId(TableStyleTemplate.Theme_1);
        shape.setTableProperties(tableProp); // add to shape
        tableRows = new TableElementList();   // prepare for rows

        // let us derive the table grid's column structure from the boundaries of
        // cells in the graphical representation

        HashSet rowPos = new HashSet();
        HashSet colPos = new HashSet();

        ShapeRecordConverter shapeConv = (ShapeRecordConverter) converter;
        // Sets collapse edges shared by neighbouring cells. Example: cells at x 0, 100 and 200,
        // each 100 wide, give edges {0,100,200,300}, that is 3 columns.
        shapeConv.parseTableLocation(shapeGroupContainer, rowPos, colPos);

        // there will be rowSize + 1 row positions
        // and colSize + 1 column positions
        int colSize = colPos.size() - 1;
        // If no positions were found, both sizes are -1 and no grid columns or rows are built.
        int rowSize = rowPos.size() - 1;

        Integer[] rowPosition = new Integer[rowPos.size()];
        // Sorting must come before the index lookups, because locateCell and computeSpan treat
        // array position i as the i-th edge.
        rowPos.toArray(rowPosition);

        // sort the positions.
        Arrays.sort(rowPosition);

        Integer[] colPosition = new Integer[colPos.size()];
        colPos.toArray(colPosition);
        Arrays.sort(colPosition);

        // normalize ycp
        for (int i = 0; i < rowPosition.length; i++) {
            // Positions are sorted before scaling, so each index still names the same edge; the
            // grid and all lookups below use the scaled values.
            rowPosition[i] = UnitConverter.scaleFromTenths(rowPosition[i]);
        }

        // normalize xcp.
        for (int i = 0; i < colPosition.length; i++) {
            colPosition[i] = UnitConverter.scaleFromTenths(colPosition[i]);
        }

        // create the TableGrid
        TableGrid tableGrid = new TableGrid("tblGrid");

        for (int i = 0; i < colSize; i++) {
            // Each column width is the gap between adjacent edges: edges {0,100,250} give widths
            // 100 and 150.
            int width = colPosition[i + 1] - colPosition[i];
            TableGridColumn gridColumn = new TableGridColumn("gridCol");
            gridColumn.setWidth(STCoordinate.valueOf(Integer.valueOf(width)));

            tableGrid.addGridColumn(gridColumn);
        }

        shape.setTableGrid(tableGrid);

        // create the rows
        for (int i = 0; i < rowSize; i++) {
            // Rows take their heights the same way, each with one empty cell per column.
            int height = rowPosition[i + 1] - rowPosition[i];

            TableRow row = new TableRow("tr");
            row.setRowHeight(STCoordinate.valueOf(Integer.valueOf(height)));

            for (int j = 0; j < colSize; j++) {
                TableCell cell = new TableCell("tc");
                // Every cell starts with anchor 0 and an empty story owned by the table, so cells
                // that no rectangle covers still have a text body.
                TableCellProperties cellProperties = new TableCellProperties("tcPr");
                cellProperties.setAnchor(0);
                cell.setTableCellProperties(cellProperties);

                TextBody body = new TextBody("txBody");
                TextStory story = new TextStory();
                story.setContainer(shape);
                body.setDefaultStyledDocument(story);

                cell.setTextBody(body);

                row.addTableCell(cell);
            }

            tableRows.add(row);
        }
        // set rows to table
        shape.setTableRowList(tableRows);

        // very important. if the shape is resized, we need to fit
        // the rows and columns to the new bounds.
        fitGridToBounds(shape, exRowPos);

        // check out the floating shapes and apply their information
        for (int j = 1; j < shapeGroupContainer.getChildCount(); j++) {

            // Only shape containers are placed; the group's first child was read above, and any
            // other record type is ignored.
            if (children[j].getRecordType() != 61444) { // 0xF004 SpContainer
                continue;
            }

            Shape instance = converter.createShapeInstance((MContainer) children[j]);

            // This class's override runs, so rotated bounds are already swapped when the cell is
            // located.
            convertSpContainer((MContainer) children[j], instance);

            // coord and span are measured against the scaled edge arrays rather than the grid, so
            // fitting the grid above does not move them.
            Point coord = locateCell(
                    (RectangularBounds) instance.getBounds(),
                    rowPosition, colPosition
            );

            Dimension span = computeSpan(
                    (RectangularBounds) instance.getBounds(),
                    rowPosition, colPosition
            );

            // Rectangles (type 1) supply cell text, fill and merges, lines (type 20) supply
            // borders, and any other type is logged and dropped.
            switch (instance.getShapeType()) {
                case 1: // rectangle
                    applyCellContent(shape, coord, span, instance);
                    break;
                case 20: // line
                    applyBorderLines(shape, coord, span, instance);
                    break;
                default:
                    CategoryLog.warn(LogCategory.SHOW, "Unknown type..");
                    break;
            }
        }

        // Runs after all placements, once merges and borders are settled.
        copySpanBorders(shape);

        // Scaling comes last so that fitting and placement all compare values in the same unscaled
        // units.
        gridToEmu(shape);

        return shape;
    }

    /** The grid's column widths and row heights, made in points, in the EMU that the table model keeps. */
    private void gridToEmu(ShowTableShape shape) {
        for (TableGridColumn grid : (Iterable<TableGridColumn>) shape.getTableGrid().getGridColumnList()) {
            // Example: a 72-point column becomes 72 * 12700 = 914400.
            grid.setWidth(STCoordinate.valueOf(grid.getWidth().getValue() * 12700));
        }
        for (TableRow row : (Iterable<TableRow>) shape.getTableRowList()) {
            row.setRowHeight(STCoordinate.valueOf(row.getRowHeight().getValue() * 12700));
        }
    }

    /**
     * Locates the cell based on its bounds.
     *
     * @param bnds
     * @param ycp
     * @param xcp
     *
     * @return coordinate
     */
    private Point locateCell(RectangularBounds bnds, Integer[] ycp, Integer[] xcp) {
        // The Point starts at (0,0), so an origin that matches no edge exactly lands in the first
        // row or column.
        Point coord = new Point();

        // locate the cell by comparing its origins
        Rectangle bounds = bnds.getRectangle();

        for (int i = 0; i < ycp.length; i++) {
            // Exact equality is required, unlike computeSpan's tolerance; an origin on the last
            // edge returns index rowSize or colSize, which applyBorderLines reads as the table's
            // far edge.
            if (bounds.y == ycp[i]) {
                coord.y = i;
                break;
            }
        }

        for (int i = 0; i < xcp.length; i++) {
            if (bounds.x == xcp[i]) {
                coord.x = i;
                break;
            }
        }

        return coord;
    }

    /**
     * Applies Textbody of a shape to appropriate cell and
     * information on its size and fill.
     *
     * @param table
     * @param coord
     * @param span
     * @param instance
     */
    private void applyCellContent(ShowTableShape table, Point coord, Dimension span, Shape instance) {

        TableRow row = table.getTableRowList().get(coord.y);
        TableElementList columns = row.getTableCellList();
        TableCell cell = (TableCell) columns.get(coord.x);
        TableCellProperties tcp = cell.getTableCellProperties();

        // Merges are applied from the top-left cell, so only that cell gets this shape's text and
        // fill; the other cells in the span keep their empty bodies.
        applyMerges(table, coord, span);
        applyTextFormat(instance, tcp);

        // alter body
        if (instance.getClientTextbox() != null) {
            // The old story is detached and its caches cleared before a copy of the shape's story,
            // owned by the table, takes its place.
            TextStory body = cell.getTextBody().getDefaultStyledDocument();
            body.setContainer(null);
            body.clearCaches();

            body = ((ShowClientTextbox) instance.getClientTextbox()).getTextStory().copy();
            body.setContainer(table);

            cell.getTextBody().setDefaultStyledDocument(body);
        }

        FillFormat fill = instance.getFillFormat();
        // Without a fill format the cell keeps whatever fill it already had.
        if (fill != null) { // can be null
            tcp.setFillContext(
                app.table.FillFormat.fromMso(fill)
            );
        }
    }

    @Override
    protected void convertBackground(MContainer container, DrawingContainer drawingContainer) {
        // Both the Sp and OPT records are required; if either one is missing, no background shape
        // is added.
        MsofbtOPT opt = (MsofbtOPT) container.getRecord(61451);
        MsofbtSp sp = (MsofbtSp) container.getRecord(61450);
        
        if (opt != null && sp != null) {
            
            Shape shape = new ShowShape();
            shape.setContainer(drawingContainer);
            converter.convertSp(sp, shape);
            converter.convertOpt(opt, shape);
            
            // flag the slide when the background is a full-size picture
            if (shape.getFillFormat() != null &&
                    shape.getFillFormat().getPicture() != null &&
                    shape.getFillFormat().getPicture().getType() == 0) {
                ((SlideBase)drawingContainer).setShowMasterShapes(true);
            }
            
            // try to find out if this is a regenerated shape
            MsofbtExOPT exOpt = (MsofbtExOPT) container.getRecord(61730);
            // An extended property record with property 937 holds round-trip data packaged as a
            // file; its entry drs/shapexml.xml is parsed into the background shape.
            if (exOpt != null) {
                 Object oleBinary = exOpt.getComplexValue(937);
                 if (oleBinary != null) {
                     String tmpPath = null;
                     PackageFile oleSession = null;
                     InputStream inStream = null;
                     RoBinary binary = null;
                     try {
                         binary = RoBinary.createByteArrayBinary((byte[]) oleBinary);
                         // Opening the package needs the converter's document session and can
                         // report a temporary path, which the finally block deletes.
                         oleSession = PackageFile.open(binary, converter.getDocumentSession());
                         tmpPath = oleSession.getTempPath();
                         
                         inStream = oleSession.openEntry("drs/shapexml.xml");
                         
                         // A package without that entry leaves the shape as the records built it.
                         if (inStream != null) {
                             RoundTripParserFactory.open(shape, inStream).parseRoundTripData();
                         }
                     } catch (Exception e) {
                         // Failures are logged, and the shape is still added below.
                         CategoryLog.error(LogCategory.SHOW, e.getMessage(), e);
                     } finally {
                         // Resources close in reverse order of opening, first the entry stream,
                         // then the package, then the bytes, before the temporary file is removed.
                         if (inStream != null) {
                             IoUtils.closeQuietly(inStream);
                         }
                         if (oleSession != null) {
                             oleSession.close();
                         }
                         if (binary != null) {
                             binary.close();
                         }
                         if (tmpPath != null) {
                             try {
                                 File oleTmpFile = new File(tmpPath);
                                 if (oleTmpFile.exists()) {
                                     oleTmpFile.delete();
                                 }
                             } catch (Exception ee) {
                                 ee.printStackTrace();
                             }
                         }
                     }
                 }
            }
            drawingContainer.addShape(shape);
        }
    }
    
    public Shape convertGroupShape(MContainer groupShapeContainer,
                                   DrawingContainer drawingContainer) {

        // The first child holds the group's own records; the later ones are its members.
        MRecord[] children = groupShapeContainer.getChildren();

        MContainer spgrContainer = (MContainer) children[0];
        MRecord[] spgrChildren = spgrContainer.getChildren();

        GroupShape groupShape = converter.createGroupShapeInstance(groupShapeContainer);
        groupShape.setContainer(drawingContainer);

        // convert properties
        IClientBounds grpBounds = null;
        MsofbtExOPT fbtExOPT = null;

        for (int i = 0; i < spgrContainer.getChildCount(); i++) {

            int recordType = spgrChildren[i].getRecordType();

            switch (recordType) {
                case 61449: // 0xF009 Spgr
                    // The Spgr bounds are kept for laying out the children rather than set on the
                    // group itself.
                    grpBounds = converter.createBounds((MsofbtSpgr)spgrChildren[i], groupShape);
                    break;
                case 61450: // 0xF00A Sp
                    converter.convertSp((MsofbtSp)spgrChildren[i], groupShape);
                    break;
                case 61451: // 0xF00B OPT
                    converter.convertOpt((MsofbtOPT)spgrChildren[i], groupShape);
                    break;
                case 61455: // 0xF00F child anchor
                case 61456: // 0xF010 client anchor
                    converter.convertAnchor((MsofbtAnchor)spgrChildren[i], groupShape);
                    break;
                case 61457: // 0xF011 client data
                    converter.convertData(spgrChildren[i], groupShape);
                    break;
                case 61730: // 0xF122 tertiary OPT
                    // group shape has ExOPT only if it represents a
                    // ShowShape and only for that case we create a ShowShape instance
                    if (spgrChildren[i] instanceof MsofbtExOPT) {
                        // The record is only kept here; it is converted below onto a separate
                        // ShowShape.
                        fbtExOPT = (MsofbtExOPT) spgrChildren[i];
                    }
                    break;
                default:
                    break;
            }
        }

        Shape exShape = null;

        if (fbtExOPT != null) { // probably a show shape

            exShape = new ShowShape();
            exShape.setContainer(drawingContainer);
            converter.convertExOpt(fbtExOPT, exShape);

            // The candidate survives only when the record defined additional client data and also
            // a text id or a text style id; otherwise it is dropped and the group stays a
            // GroupShape, taking over only the user-drawn flag if that was defined.
            if (!exShape.isAdditionalPropertyDefined(Shape.ADDITIONAL_CLIENT_DATA) ||
                    (!exShape.isDefined(Shape.TEXT_ID) && !exShape.isDefined(Shape.TEXT_STYLE_ID))) {
                if (exShape.isDefined(Shape.USER_DRAWN)) {
                    // carry the user-drawn flag over to the group
                    groupShape.setUserDrawn(exShape.isUserDrawn());

                }
                // no valid ExOPT information found
                exShape = null;

            } else {

                // complements ClientData
                exShape.setShapeID(groupShape.getShapeID());

                // The group's client data is the base, and the ShowShape's own values override it
                // field by field; the merged object then becomes the ShowShape's client data.
                if (groupShape.isDefined(Shape.CLIENT_DATA_DEFINED)) {
                    ShowClientData impData = (ShowClientData) groupShape.getClientData();
                    ShowClientData cdata = (ShowClientData) exShape.getClientData();

                    if (cdata != null) {

                        // A link index or link id that is null or -1 counts as unset and keeps the
                        // group's value; the flags are always copied.
                        if (cdata.getLinkIndex() != null && cdata.getLinkIndex() != -1) {
		                    impData.setLinkIndex(cdata.getLinkIndex());
		                }
                		if (cdata.getLinkId() != null && cdata.getLinkId() != -1) {
		                    impData.setLinkId(cdata.getLinkId());
		                }
                		if (cdata.getHyperlinkAction() != null) {
		                    impData.setHyperlinkAction(cdata.getHyperlinkAction());
                		}
                		if (cdata.getActionInfo() != null) {
                            impData.setActionInfo(cdata.getActionInfo());
                        }

                        impData.setFlags(cdata.getFlags());                        
                    }

                    // apply on original shape
                    exShape.setClientData(impData);
                }

                // The marker property is removed once its data has been merged.
                exShape.removeAdditionalProperty(Shape.ADDITIONAL_CLIENT_DATA);
            }
        }

        // depending on the information carried, shape will be
        // instantiated as a ShowShape (which does not have children)
        // or a GroupShape
        Shape rootShape =
            exShape != null ?
                exShape : // ShowShape
                groupShape; // GroupShape

        // adjust the bounds in terms of rotation for the GroupShape
        if (rootShape instanceof GroupShape &&
                rootShape.isAdditionalPropertyDefined(Shape.ROTATED_BOUNDS)) {

            // Only a GroupShape with rotated bounds is adjusted: when RotationUtil.needsSwap says
            // so for the rotation, the width and height of the rotation rectangle are exchanged.
            Rectangle bounds = ((RectangularBounds) rootShape.getBounds()).getRectangleForRotation();

            if (RotationUtil.needsSwap(rootShape.getRotation())) {
                RotationUtil.swapDimensions(bounds);
            	rootShape.setBounds(new RectangularBounds(bounds));
            }
        }

        // recursive group conversion now
        ShapeList childShapes = new ChildShapeList();

        // Children always hang off groupShape, even when a ShowShape is returned.
        for (int i = 1; i < groupShapeContainer.getChildCount(); i++) {

            Shape shape = null;

            if (children[i].getRecordType() == 61444) { // 0xF004 SpContainer

                shape = converter.createShapeInstance((MContainer) children[i]);

                // set the client-owner to GroupShape
                shape.setContainer(groupShape);

                convertSpContainer((MContainer) children[i], shape);

                // add to group
                childShapes.add(shape);

            } else if (children[i].getRecordType() == 61443) { // 0xF003 SpgrContainer
                // Nested groups recurse with groupShape as their container.
                shape = convertGroupShape((MContainer) children[i], groupShape);

                childShapes.add(shape);
            }


            // The children's anchors and the group's own box are read alike (in points), rotated
            // or not, so each child takes its part of the group's box.
            RectangularBounds bounds = (RectangularBounds) grpBounds;

            // Each child's bounds are laid out within the group box read from the Spgr record.
            converter.convertChildBounds(shape, bounds);
        }

        if (rootShape instanceof ShowShape) {
            ShowShape impShape = (ShowShape) rootShape;
            // find out which child holds a text
            // put the text and the format where it should go
            TextStory body = null;
            // Only the first child from which a text story can be extracted contributes; its story
            // and text format move to the ShowShape, and the children themselves are not kept.
            for (int i = 0; i < childShapes.size(); i++) {
                Shape child = childShapes.get(i);
                body = TextStoryUtils.extractTextStory(child);

                if (body != null) {
                    body.setContainer(impShape);
                    impShape.setClientTextbox(new ShowClientTextbox(body));
                    impShape.setTextFormat(child.getTextFormat());
                    break;
                }
            }
        } else {
            GroupShape grpShape = (GroupShape) rootShape;
            // make GroupChildren array as children and exit
            grpShape.setChildren((ChildShapeList) childShapes);
        }

        return rootShape;
    }
    
    @Override
    protected void convertSpContainer(MContainer shapeContainer, Shape shape) {
    	// Base conversion runs first so that bounds, rotation and the marker properties exist
    	// before they are checked.
    	super.convertSpContainer(shapeContainer, shape);
    	
    	MsofbtSp fbtSp = (MsofbtSp) shapeContainer.getRecord(61450);
    	
    	// Only records flagged as a shape are adjusted; when rotated bounds need it, width and
    	// height are swapped as in convertGroupShape, and the preserve-rotation marker is then
    	// dropped.
    	if (fbtSp.isShape()) {
    		if (shape.isAdditionalPropertyDefined(Shape.ROTATED_BOUNDS)) {
                Rectangle bounds = ((RectangularBounds) shape.getBounds()).getRectangleForRotation();
                
                if (RotationUtil.needsSwap(shape.getRotation())) {
                	RotationUtil.swapDimensions(bounds);
                	shape.setBounds(new RectangularBounds(bounds));
                }
            }
            
            if (shape.isAdditionalPropertyDefined(Shape.PRESERVE_ROTATION)) {
            	shape.removeAdditionalProperty(Shape.PRESERVE_ROTATION);
            }
    	}
    }

    @Override
    public void convertSpgrContainer(MContainer groupShapeContainer,
                                   DrawingContainer drawingContainer, boolean verticalText) {

        // Each top-level child is a single shape container or a group container; other record
        // types add nothing.
        MRecord[] shapeContainers = groupShapeContainer.getChildren();
        for (int i = 0; i < groupShapeContainer.getChildCount(); i++) {
            Shape shape = null;
            if (shapeContainers[i].getRecordType() == 61444) { // 0xF004 SpContainer
                shape = converter.createShapeInstance((MContainer) shapeContainers[i]);
                if (shape != null) {
                    shape.setContainer(drawingContainer);
                }
                convertSpContainer((MContainer) shapeContainers[i], shape);
            } else if (shapeContainers[i].getRecordType() == 61443) { // 0xF003 SpgrContainer
                // Groups the converter recognises as tables are rebuilt as tables; every other
                // group goes through convertGroupShape.
                if (((ShapeRecordConverter)converter).isTable((MContainer) shapeContainers[i])) {
                    shape = convertTable((MContainer) shapeContainers[i],
                            drawingContainer);
                } else {
                    shape = convertGroupShape((MContainer) shapeContainers[i],
                            drawingContainer);
                }
            }
            if (shape != null) {
                // drawingContainer must be a SlideBase here, or the cast throws.
                SlideBase sl = (SlideBase)drawingContainer;
                // The user-drawn flag is removed from user-drawn shapes and from every shape on
                // ordinary slides, so it survives only on master or layout slides where
                // isUserDrawn() is false.
                if( shape.isUserDrawn() || ( !sl.isMaster() && !sl.isLayout() ) ) {
                    shape.remove( Shape.USER_DRAWN );
                }
                drawingContainer.getShapes().add(shape);
            }
        }
    }

    /**
     *
     * {@inheritDoc}
     */
    @Override
    public OfficeArtConverter getConverter() {
        return converter;
    }

    /**
     *
     * {@inheritDoc}
     */
    @Override
    public void setConverter(OfficeArtConverter converter) {
    	// createTableShape and convertSpgrContainer cast the converter to ShapeRecordConverter, so
    	// any other kind is rejected up front.
    	if (converter instanceof ShapeRecordConverter) {
    		this.converter = converter;
    	} else {
    		throw new IllegalArgumentException("Cannot use default RecordConverter.");
    	}
    }
    
}
