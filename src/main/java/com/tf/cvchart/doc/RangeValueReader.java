package com.tf.cvchart.doc;

import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVRange3D;
import com.tf.spreadsheet.doc.CVRegion;
import com.tf.spreadsheet.doc.Sheet;
import com.tf.spreadsheet.doc.Workbook;
import com.tf.spreadsheet.doc.formula.CVFormulaOperation;
import com.tf.spreadsheet.doc.formula.IErr;
import com.tf.spreadsheet.doc.func.FunctionException;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * This class gives access to reading out values of parts of the spreadsheet,
 * which are pointed to via cell ranges.
 */
public class RangeValueReader {

    /** The book. */
    private Workbook book;

    /**
     * The constructor.
     * 
     * @param bk
     *            The book.
     */
    public RangeValueReader(Workbook bk) {

        // The book is kept as given; getReferenceValues returns null while it is null.
        book = bk;
    }

    /**
     * build an Array containing the values for the target line of cells.
     * 
     * @param firstRow
     *            the first index of the line
     * @param lastRow
     *            the last index of the line
     * @param col
     *            the fixed index across the line
     * @param range3D
     *            the range
     * @param sheet
     *            the sheet
     * @param isVertical
     *            true if the line runs across the columns
     * @param isStringVector
     *            passed on when placeholder strings are created
     * @param isValueX
     *            true if numeric values are wanted
     * @return the array containing the values
     */
    private Object[] buildValueArray(int firstRow, int lastRow, int col,
            CVRange3D range3D, Sheet sheet, boolean isVertical,
            boolean isStringVector, boolean isValueX) {
        // Without sheet indices nothing is read: string results become placeholders and numeric
        // results a unit vector, both sized to the index span, so indices 2 to 5 give four
        // entries. Here isStringVector chooses between " " and "0.0" placeholders.
        if (hasValidSheetIndex(range3D)) {
            if (!isValueX) {
                return getColumnStrings(firstRow, lastRow, col, sheet,
                        isVertical);
            } else {
                return getNumericColumn(firstRow, lastRow, col, sheet,
                        isVertical);
            }
        } else {
            if (!isValueX) {
                return createPlaceholderStrings(firstRow, lastRow,
                        isStringVector);
            } else {
                return createUnitVector(firstRow, lastRow);
            }
        }
    }

    /**
     * finds the first column of the target area that holds a cell which is
     * neither blank nor numeric.
     * 
     * @param firstRow
     *            first row
     * @param lastRow
     *            last row
     * @param firstCol
     *            first column
     * @param lastCol
     *            last column
     * @param sheet
     *            the sheet to search in
     * @return the found column, or firstCol if there is none.
     */
    private int findFirstMismatchColumn(int firstRow, int lastRow, int firstCol,
            int lastCol, Sheet sheet) {
        // Columns are scanned left to right, each from top to bottom; a null sheet skips the scan.
        // Because the fallback is also firstCol, a result of firstCol can mean either that the
        // first column already holds text or that no column does.
        for (int col = firstCol; (sheet != null) && (col <= lastCol); col++) {
            for (int row = firstRow; row <= lastRow; row++) {
                if ((!sheet.getCellValue(row, col).isBlank()) && (!sheet.getCellValue(row, col).isNumber())) {
                    return col;
                }
            }
        }
        return firstCol;
    }

    /**
     * helper function: strips sign bit.
     * 
     * @param value
     *            the value to strip
     * @return the stripped value
     */
    private static final int stripSignBit(int value) {

        // Clears bit 31 only, so negative inputs become large positive ones: -1 (0xFFFFFFFF)
        // becomes 2147483647, while 5 stays 5.
        return (value & 0x7fffffff);
    }

    /**
     * private helper function to get the first row to use in the loops.
     * 
     * @param range3D
     *            the range
     * @return the stripped first row of the area
     */
    private static final int getFirstRow(CVRange3D range3D) {

        // All four coordinate getters go through stripSignBit, so loop bounds are never negative.
        return stripSignBit(range3D.getFirstRow());
    }

    /**
     * private helper function to get the first column to use in the loops.
     * 
     * @param range3D
     *            the range
     * @return the stripped first column of the area
     */
    private static final int getFirstColumn(CVRange3D range3D) {

        return stripSignBit(range3D.getFirstColumn());
    }

    /**
     * private helper function to get the last row to use in the loops.
     * 
     * @param range3D
     *            the range
     * @return the stripped last row of the area
     */
    private static final int getLastRow(CVRange3D range3D) {

        return stripSignBit(range3D.getLastRow());
    }

    /**
     * private helper function to get the last column to use in the loops.
     * 
     * @param range3D
     *            the range
     * @return the stripped last column of the area
     */
    private static final int getLastColumn(CVRange3D range3D) {

        return stripSignBit(range3D.getLastColumn());
    }

    /**
     * private help function to get a numeric value out of a cell.
     * 
     * @param sheet
     *            the sheet
     * @param row
     *            the row of the cell
     * @param col
     *            the column of the cell
     * @return the data as Double, or null for a cell holding an error
     */
    private Double getCellNumber(Sheet sheet, int row, int col) {
        Double dResult = null;
        // The error test comes first, so an error cell yields null rather than 0. Booleans map to
        // 1.0 and 0.0; blank cells, text cells and anything else give 0.0.
        com.tf.spreadsheet.doc.CellValue cell = sheet.getCellValue(row, col);
        if (cell.isError()) {
            dResult = null;
        } else if (cell.isNumber()) {
            dResult = new Double(cell.getNumberValue());
        } else if (cell.isBoolean()) {
            dResult = new Double(cell.getBooleanValue() ? 1.0d : 0.0d);
        } else {
            dResult = new Double(0.0d);
        }
        return dResult;
    }

    /**
     * this method tests, if the region to be investigated contains a cell
     * matching the search kind 8 in any of its ranges.
     * 
     * @param region
     *            the region to be investigated
     * @param sheet
     *            the affected sheet
     * @return true if such a cell was found
     */
    private boolean hasErrorInRegion(CVRegion region, Sheet sheet) {
        // The first findCells call creates the parser and every later range is added to it through
        // findMoreCells, so hasMatch covers all ranges searched so far. The loop stops at the
        // first range after which a match exists; a region without ranges gives false.
        int nRanges = region.getRangeCount();

        for (int rc = 0; rc < nRanges; rc++) {
            CVRange ra = region.getRange(rc);
            for (int row = ra.getFirstRow(); row <= ra.getLastRow(); row++) {
                for (int col = ra.getFirstColumn(); col <= ra.getLastColumn(); col++) {
                    if (sheet.getCellValue(row, col).isError()) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * 
     * @param region
     *            the region to be investigated
     * @param nanAsOneVector
     *            true if the region has to be checked at all
     * @return true if the region is not valid.
     */
    private boolean isRegionInvalid(CVRegion region, boolean nanAsOneVector) {
        // The check is skipped entirely unless nanAsOneVector is set; only then does a null region
        // count as invalid. The sheet is looked up through the region's own sheet index.
        if (nanAsOneVector) {
            if (region == null) {
                return true;
            } else {
                CVRegion reg = region;
                int nReg = reg.getSheetRef(book);
                Sheet se = book.getSheet(nReg);
                if (hasErrorInRegion(reg, se)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * create the unity vector for argument lists that should be seen as vectors
     * of x values.
     * 
     * @param firstRow
     *            first index
     * @param lastRow
     *            last index
     * @return the generated Double value array
     */
    private Double[] createUnitVector(int firstRow, int lastRow) {
        // The length comes from the absolute difference, but the fill loop runs only while
        // firstRow <= lastRow, and the first slot is then overwritten with 1. For 3 to 6 this
        // gives {1.0, 0.0, 0.0, 0.0}; for 5 to 3 the array has three slots and only the first is
        // set.
        Double[] output = new Double[Math.abs(lastRow - firstRow) + 1];
        for (int dCurrentRow = 0; firstRow <= lastRow; dCurrentRow++, firstRow++) {
            output[dCurrentRow] = new Double(0d);
        }
        output[0] = new Double(1d);
        return output;
    }

    /**
     * reads the value of a single cell reference.
     * 
     * @param range3D
     *            the range
     * @param isVertical
     *            true if a numeric result is wanted
     * @return the Object array as result of the function call
     */
    private Object[] getRangeValues(CVRange3D range3D, boolean isVertical) {
        Object[] arrayReturn = null;
        // Only the top-left cell is read. A range spanning several sheets, an unresolved sheet or
        // a FunctionException all give null; a range without sheet indices gives the #REF! or 1.0
        // value instead.
        if (!isMultiSheet(range3D)) {
            if (hasValidSheetIndex(range3D)) {
                Sheet sheet;
                try {
                    sheet = CVFormulaOperation.getSheet(book, range3D.getSheetRef(),
                            range3D);
                    if (sheet == null) {
                        return arrayReturn;
                    }
                } catch (FunctionException e) {
                    return arrayReturn;
                }

                final int firstRow = getFirstRow(range3D);
                final int firstCol = getFirstColumn(range3D);
                arrayReturn = getCellValues(sheet, firstRow, firstCol,
                        isVertical);
            } else {
                arrayReturn = getRefErrorValue(isVertical);
            }
        }

        return arrayReturn;
    }

    /**
     * gets the value of the cell in the given row at the given Col. Uses index 0 of the array to store the value.
     * 
     * @param sheet
     *            sheet
     * @param row
     *            row
     * @param col
     *            col
     * @param isVertical
     *            to determine the type of the result
     * @return an already filled array
     */
    private Object[] getCellValues(Sheet sheet, int row, int col,
            boolean isVertical) {
        Object[] arrayReturn = null;
        // String results take the cell text, or an empty string without a sheet; numeric results
        // go through getCellNumber, so an error cell gives an array holding null.
        if (!isVertical) {
            arrayReturn = new String[1];
            if (sheet == null) {
                arrayReturn[0] = "";
            } else {
                arrayReturn[0] = sheet.getCellText(row, col, true);
            }
        } else {
            arrayReturn = new Double[1];
            arrayReturn[0] = getCellNumber(sheet, row, col);
        }
        return arrayReturn;
    }

    /**
     * concats the contained arrays to one big array. Special case with only one
     * entry.
     * 
     * @param al
     *            the list of entries
     * @return the concatenated array
     */
    private Object[] concatArrays(List al) {
        int nEntries = al.size();
        Object[] arrayReturn = null;
        // An empty list gives null. A single entry is returned as it is, keeping its String[] or
        // Double[] type; several entries are copied into a new Object[] in list order. For entries
        // of lengths 1, 4 and 3 the result has 8 slots, filled at offsets 0, 1 and 5.
        if (nEntries == 0) {
            arrayReturn = null;
        } else if (nEntries == 1) {
            arrayReturn = (Object[]) al.get(0);
        } else {
            int nSize = 0;
            for (int i = 0; i < nEntries; i++) {

                final Object[] temp = (Object[]) al.get(i);
                nSize += temp.length;
            }
            arrayReturn = new Object[nSize];
            int nDestPos = 0;
            for (int i = 0; i < nEntries; i++) {
                final Object[] temp = (Object[]) al.get(i);
                System.arraycopy(temp, 0, arrayReturn, nDestPos, temp.length);
                nDestPos += temp.length;
            }

        }
        return arrayReturn;
    }

    /**
     * produces a #REF return value as string or 1.0 as a Double.
     * 
     * @param nanAsOneVector
     *            true if a numeric result is wanted
     * @return the Object array holding the value
     */
    private Object[] getRefErrorValue(boolean nanAsOneVector) {
        Object[] arrayReturn;
        if (!nanAsOneVector) {
            arrayReturn = new String[] { "#REF!" };
        } else {
            arrayReturn = new Double[] { new Double(1d) };
        }
        return arrayReturn;
    }

    /**
     * reads the values of an area reference. A single column or, for string
     * results, a single row is read as one line of cells; other areas are read
     * by getStrings or line by line over the columns.
     * 
     * @param isStringVector
     *            passed on to getStrings
     * @param range3D
     *            the range to read
     * @param isVertical
     *            true if a numeric result is wanted
     * @return the generated Object array
     */
    private Object[] getRangeValuesForArea(boolean isStringVector,
            CVRange3D range3D, boolean isVertical) {
        Object[] arrayReturn;
        // Ranges over several sheets give null, and so does a sheet that cannot be resolved.
        if (isMultiSheet(range3D)) {
            arrayReturn = null;
        } else if (hasValidSheetIndex(range3D)) {
            Sheet sheet;
            try {
                sheet = CVFormulaOperation.getSheet(book, range3D.getSheetRef(),
                        range3D);
                if (sheet == null) {
                    return null;
                }
            } catch (FunctionException e) {
                return null;
            }

            final int firstRow = getFirstRow(range3D);
            final int firstCol = getFirstColumn(range3D);
            final int lastRow = getLastRow(range3D);
            final int lastCol = getLastColumn(range3D);

            // A single column is always read down its rows, for string and numeric results alike.
            if (firstCol == lastCol) {
                // the reference is a single column
                arrayReturn = buildValueArray(firstRow, lastRow, firstCol,
                        range3D, sheet, false, true, isVertical);
            } else {
                if (!isVertical) {
                    // get string values
                    if (firstRow == lastRow) {
                        // Row and column arguments are swapped here: the column span becomes the
                        // line and firstRow the fixed index, with the vertical flag set so the
                        // walk goes across columns.
                        arrayReturn = buildValueArray(firstCol, lastCol,
                                firstRow, range3D, sheet, true, true, isVertical);
                    } else {
                        arrayReturn = getStrings(range3D, firstRow, lastRow,
                                firstCol, lastCol, isStringVector);
                    }
                } else {
                    // For numeric results, an area of several rows and columns is read only along
                    // its first row.
                    arrayReturn = buildValueArray(firstCol, lastCol, firstRow,
                            range3D, sheet, true, true, isVertical);
                }
            }
        } else {
            arrayReturn = getRefErrorValue(isVertical);
        }

        return arrayReturn;
    }

    /**
     * calculates the references of the given range list and reads out the
     * values of all referenced ranges as one array.
     * 
     * @param rangeList
     *            the range list to calculate
     * @param isStringVector
     *            passed on when areas are read as strings
     * @param vectorfor
     *            true if the region has to be checked for invalid cells
     * @param isVertical
     *            true if numeric results are wanted
     * @return the values, or null if there are none
     */
    private Object[] getReferenceValues(byte[] rangeList, boolean isStringVector,
            boolean vectorfor, boolean isVertical) {
        if (isNullReference(rangeList)) {
            return null;
        }

        // The calculator result must be a CVRegion; anything else, including null, gives null for
        // the whole list.
        final Object result = book
                .getCalcContext().getFormulaCalculator()
                .calcReferenceLists(rangeList);

        if (result == null || !(result instanceof CVRegion)) {
            return null;
        }

        CVRegion region = (CVRegion) result;

        // regions that hold values
        if (region.getReferenceCount() > 0) {
            Object[] output;
            final List al;
            // The region check runs before anything is read, so one invalid region discards the
            // whole list rather than just the affected range.
            boolean regionInvalid = isRegionInvalid(region, vectorfor);
            if (!regionInvalid) {
                al = new LinkedList();
            } else {
                return null;
            }
            for (int countRegions = 0; countRegions < region.getReferenceCount(); countRegions++) {
                // References that are not CVRange3D add nothing, so the result can be shorter than
                // the reference count.
                final CVRange arrangeNth = region.getRange(countRegions);
                if (arrangeNth instanceof CVRange3D) {

                    CVRange3D dRange3D = (CVRange3D) arrangeNth;
                    // Error references are never read from the sheet: a single cell gives #REF! or
                    // 1.0, and an area gives placeholders sized to its line.
                    if (arrangeNth.isSingleCell()) {
                        // single cell reference
                        if (arrangeNth instanceof IErr) {
                            // here it is an error
                            output = getErrorOrOneValue(isVertical);
                            al.add(output);

                        } else {
                            output = getRangeValues(dRange3D, isVertical);
                            al.add(output);
                        }
                    } else {
                        // area reference
                        if (arrangeNth instanceof IErr) {
                            output = getRangeValuesFlat((CVRange3D) arrangeNth,
                                    isVertical);
                            al.add(output);
                        } else {
                            if (!isVertical) {
                                output = getRangeValuesForArea(isStringVector,
                                        dRange3D, isVertical);
                                al.add(output);
                            } else {
                                // Numeric reads pass false for isStringVector; the flag only
                                // matters on the string path.
                                output = getRangeValuesForArea(false, dRange3D,
                                        isVertical);
                                al.add(output);
                            }
                        }
                    }
                }
            }
            return concatArrays(al);
        }

        return null;
    }

    /**
     * builds strings vector, one string per line, joining the cells from col
     * to maxCol with blanks.
     * 
     * @param firstRow
     *            first line index
     * @param lastRow
     *            last line index
     * @param col
     *            first index across the lines
     * @param maxCol
     *            last index across the lines
     * @param sheet
     *            the sheet
     * @param isVertical
     *            to determine, if to loop horizontal or vertical
     * @return the String array output
     */
    private String[] getRowStrings(int firstRow, int lastRow, int col,
            int maxCol, Sheet sheet, boolean isVertical) {

        // One string is built per line index from firstRow to lastRow, joining the cells from col
        // to maxCol with single blanks. A hidden line still adds an empty string, so the length
        // always matches the line span; a null sheet gives an empty array.
        List alString = new ArrayList(lastRow - firstRow + 1);
        if (sheet != null) {
            StringBuilder sb = new StringBuilder();
            for (; firstRow <= lastRow; firstRow++) {
                sb.delete(0, sb.length());
                for (int dCurrentCol = col; dCurrentCol <= maxCol; dCurrentCol++) {
                    // In vertical mode the line index is a column and dCurrentCol runs over rows,
                    // so getCellText(dCurrentCol, firstRow) still reads (row, column).
                    if (isVertical) {
                        if (!sheet.isColumnHidden(firstRow)) {
                            // The blank goes in only once the builder holds text, so leading empty
                            // cells add nothing, while an empty cell between two texts leaves two
                            // blanks, as in "a  c".
                            if (sb.length() > 0) {
                                sb.append(' ');
                            }
                            sb.append(sheet.getCellText(dCurrentCol,
                                    firstRow, true));
                        }
                    } else if ((!isVertical) && (!sheet.isRowHidden(firstRow))) {
                        if (sb.length() > 0) {
                            sb.append(' ');
                        }
                        sb.append(sheet.getCellText(firstRow, dCurrentCol, true));
                    }
                }

                alString.add(sb.toString());
            }
        }
        String[] output = new String[alString.size()];
        alString.toArray(output);
        return output;
    }

    /**
     * builds strings vector, skipping hidden rows or columns.
     * 
     * @param firstRow
     *            first index
     * @param lastRow
     *            last index
     * @param col
     *            the fixed index across the line
     * @param sheet
     *            the sheet
     * @param isVertical
     *            to determine, if to loop horizontal or vertical
     * @return the String array output
     */
    private String[] getColumnStrings(int firstRow, int lastRow, int col,
            Sheet sheet, boolean isVertical) {

        // Unlike getRowStrings, hidden lines are left out here, so the result can be shorter than
        // the index span. A null sheet gives an empty array.
        List alString = new ArrayList(lastRow - firstRow + 1);
        if (sheet != null) {
            for (; firstRow <= lastRow; firstRow++) {
                // In vertical mode firstRow walks columns and col is the fixed row, so
                // getCellText(col, firstRow) reads (row, column).
                if (isVertical) {
                    if (!sheet.isColumnHidden(firstRow)) {
                        alString.add(sheet.getCellText(col, firstRow, true));
                    }
                } else if ((!isVertical) && (!sheet.isRowHidden(firstRow))) {
                    alString.add(sheet.getCellText(firstRow, col, true));
                }
            }
        }
        String[] output = new String[alString.size()];
        alString.toArray(output);
        return output;
    }

    /**
     * builds placeholder strings vector.
     * 
     * @param firstRow
     *            first index
     * @param lastRow
     *            last index
     * @param isValueX
     *            true for blank placeholders, false for "0.0" placeholders
     * @return the placeholder strings
     */
    private String[] createPlaceholderStrings(int firstRow, int lastRow,
            boolean isValueX) {

        // When the flag is set the placeholders are a leading "1" followed by " ", otherwise a
        // leading "1.0" followed by "0.0". For 2 to 4 with the flag set this is {"1", " ", " "}.
        // As in createUnitVector, reversed bounds leave every slot but the first unset.
        String[] output = new String[Math.abs(lastRow - firstRow) + 1];
        for (int dCurrentRow = 0; firstRow <= lastRow; dCurrentRow++, firstRow++) {
            if (isValueX) {
                output[dCurrentRow] = " ";
            } else if (!isValueX) {
                output[dCurrentRow] = String.valueOf(0d);
            }
        }
        if (isValueX) {
            output[0] = "1";
        } else if (!isValueX) {
            output[0] = String.valueOf(1d);
        }

        return output;
    }

    /**
     * called, if a reference is a matrix range, e.g. "A1:D6". With
     * isStringVector, one string per column is returned, built from the first
     * mismatching row down to the last row; otherwise one string per row is
     * returned, built from the first mismatching column to the last column.
     * 
     * @param range3D
     *            the range that is separated
     * @param firstRow
     *            first row
     * @param lastRow
     *            last row
     * @param firstCol
     *            first column
     * @param lastCol
     *            last column
     * @param isStringVector
     *            true to build one string per column
     * @return the string values
     */
    private String[] getStrings(CVRange3D range3D, int firstRow, int lastRow,
            int firstCol, int lastCol, boolean isStringVector) {
        // In this method the sheet is taken straight from the book by the first sheet index, not
        // through CVFormulaOperation.getSheet.
        String[] nrvo;
        if (isStringVector) {
            // one string per column

            if (hasValidSheetIndex(range3D)) {
                Sheet sheet = book
                        .getSheet(range3D.getFirstSheet());

                // Rows above the first one holding non-numeric content are left out of each column
                // string. For A1:C3 with a numeric row 1 and text in row 2, every column joins
                // rows 2 and 3.
                int labelRow = findFirstMismatchRow(firstRow, lastRow,
                        firstCol, lastCol, sheet);
                nrvo = getRowStrings(firstCol, lastCol, labelRow,
                        lastRow, sheet, isStringVector);
            } else {
                nrvo = createPlaceholderStrings(firstCol, lastCol, true);
            }
        } else {
            if (hasValidSheetIndex(range3D)) {
                Sheet sheet = book
                        .getSheet(range3D.getFirstSheet());
                // Likewise, columns left of the first one holding a cell that is neither blank nor
                // numeric are left out of each row string.
                int labelCol = findFirstMismatchColumn(firstRow, lastRow, firstCol,
                        lastCol, sheet);
                nrvo = getRowStrings(firstRow, lastRow, labelCol,
                        lastCol, sheet, isStringVector);
            } else {
                nrvo = createPlaceholderStrings(firstRow, lastRow, true);

            }
        }
        return nrvo;
    }

    /**
     * finds the first row holding something other than numbers between
     * firstCol and lastCol.
     * 
     * @param firstRow
     *            first row
     * @param lastRow
     *            last row
     * @param firstCol
     *            first column
     * @param lastCol
     *            last column
     * @param sheet
     *            affected sheet
     * @return index of the found row, or firstRow, if there is none.
     */
    private int findFirstMismatchRow(int firstRow, int lastRow, int firstCol,
            int lastCol, Sheet sheet) {
        // Rows without a row object count as numeric-only and are passed over; a null sheet or no
        // match returns firstRow.
        int nResult = firstRow;
        for (int i = firstRow; (sheet != null) && (i <= lastRow); i++) {
            if (sheet.getRow(i) != null
                    && (findFirstMismatchColumn(i, i, firstCol, lastCol, sheet) != firstCol
                        || !sheet.getCellValue(i, firstCol).isNumber()
                            && !sheet.getCellValue(i, firstCol).isBlank())) {
                nResult = i;
                break;
            }
        }
        return nResult;
    }

    /**
     * produces a value of 1 as string or 1.0d as Double.
     * 
     * @param nanAsOneVector
     *            true if a numeric result is wanted
     * @return the computed value
     */
    private Object[] getOneValue(boolean nanAsOneVector) {
        Object[] arrayReturn;
        if (!nanAsOneVector) {
            arrayReturn = new String[] { "1" };
        } else {
            arrayReturn = new Double[] { new Double(1d) };
        }
        return arrayReturn;
    }

    /**
     * 
     * @return true if there is no book or no range list
     */
    private boolean isNullReference(byte[] rangeList) {
        return book == null || rangeList == null;
    }

    /**
     * 
     * @return true if the range3D extends to different sheets
     */
    private boolean isMultiSheet(CVRange3D range3D) {
        return !(range3D.getFirstSheet() == range3D.getLastSheet());
    }

    /**
     * 
     * @return true if both sheet indices are set
     */
    private boolean hasValidSheetIndex(CVRange3D range3D) {
        // -1 on either end marks a range without sheet, so both ends are checked.
        return !(range3D.getFirstSheet() == -1 || range3D.getLastSheet() == -1);
    }

    // ------- following methods are used if range is one single cell

    /**
     * produces a #REF return value as string or 1.0 as a Double for an error
     * reference to a single cell.
     * 
     * @param nanAsOneVector
     *            true if a numeric result is wanted
     * @return the result set, containing just one value
     */
    private Object[] getErrorOrOneValue(boolean nanAsOneVector) {
        Object[] arrayOutput;
        if (!nanAsOneVector) {
            arrayOutput = new String[] { "#REF!" };
        } else {
            arrayOutput = new Double[] { new Double(1d) };
        }
        return arrayOutput;
    }

    /**
     * gets the format index of the cell at the given offset within the first
     * range of the reference.
     * 
     * @param rangeList
     *            the range that is to be used as basis for calculating the
     *            values.
     * @param rowCnt
     *            the offset of the cell within the range
     * @return the format index, or 0.
     */
    public short getCellAttribute(byte[] rangeList, int rowCnt) {
        // Returns 0 for a missing range list, a non-region result or an unresolved sheet.
        if (rangeList == null) {
            return 0;
        }

        Object result = book
                .getCalcContext().getFormulaCalculator()
                .calcReferenceLists(rangeList);

        if (!(result instanceof CVRegion)) {
            return 0;
        }
        CVRegion region = (CVRegion) result;
        Sheet se = book.getSheet(region.getSheetRef(book));
        // Only the first range of the region is used.
        CVRange arrangeNth = region.getRange(0);
        if (se == null) {
            return 0;
        }
        // For a single column the offset moves down the rows, otherwise across the columns: with a
        // first range starting at row 4, column 2, an offset of 3 reads (7, 2) for one column and
        // (4, 5) otherwise.
        if (arrangeNth.getColumnCount() == 1) {
            return se.getCell(arrangeNth.getFirstRow() + rowCnt,
                    arrangeNth.getFirstColumn()).getCellFormatIndex();
        }
        return se.getCell(arrangeNth.getFirstRow(), arrangeNth.getFirstColumn()
                + rowCnt).getCellFormatIndex();
    }

    /**
     * wraps a call to getNumericValues without region check.
     * 
     * @return the numeric values
     */
    public Double[] getNumericValues(byte[] rangeList) {
        // Same as passing false, so the region is not checked before reading.
        return getNumericValues(rangeList, false);
    }

    /**
     * wraps a call to getReferenceValues.
     * 
     * @param rangeList
     *            the range that is to be used as basis for calculating the
     *            values
     * @param isValueX
     *            true if the region has to be checked for invalid cells
     * @return the numeric values
     */
    public Double[] getNumericValues(byte[] rangeList, boolean isValueX) {
        // Asks for numeric values; isValueX turns on the region check that can reject the whole
        // list.
        Object[] numberStar = getReferenceValues(rangeList, false, isValueX,
                true);
        if (numberStar == null) {
            return null;
        } else {
            // Elements are cast one by one because a result built from several references is an
            // Object[], not a Double[]. Entries stay null where a cell held an error.
            Double[] numberResult = new Double[numberStar.length];
            for (int i = 0; i < numberStar.length; i++) {
                numberResult[i] = (Double) numberStar[i];
            }
            return numberResult;
        }
    }

    /**
     * wraps a call to getReferenceValues for string results.
     * 
     * @param rangeList
     *            the range that is to be used as basis for calculating the
     *            values
     * @param isStringVector
     *            passed on when areas are read as strings
     * @return the string values
     */
    public String[] getStringValues(byte[] rangeList, boolean isStringVector) {
        Object[] stringStar = getReferenceValues(rangeList, isStringVector,
                false, false);
        if (stringStar == null) {
            return null;
        } else {
            // Same element-wise cast as for numbers, since a combined result is an Object[].
            String[] stringResult = new String[stringStar.length];
            for (int i = 0; i < stringStar.length; i++) {
                stringResult[i] = (String) stringStar[i];
            }
            return stringResult;
        }
    }

    /**
     * builds a numeric vector, skipping hidden rows or columns.
     * 
     * @param firstRow
     *            first index
     * @param lastRow
     *            last index
     * @param col
     *            the fixed index across the line
     * @param sheet
     *            the sheet
     * @param isVertical
     *            to determine, if to loop horizontal or vertical
     * @return the Double array output
     */
    private Double[] getNumericColumn(int firstRow, int lastRow, int col,
            Sheet sheet, boolean isVertical) {
        // The sheet must not be null; the only caller is reached after getRangeValuesForArea has
        // returned early for a null sheet. Hidden lines are left out, so the result can be shorter
        // than the index span.
        List numberList = new ArrayList(lastRow - firstRow + 1);
        for (; firstRow <= lastRow; firstRow++) {

            if (isVertical) {
                if (!sheet.isColumnHidden(firstRow)) {
                    // In vertical mode firstRow walks columns, so getCellNumber(sheet, col,
                    // firstRow) reads (row, column).
                    numberList.add(getCellNumber(sheet, col, firstRow));
                }
            } else if ((!isVertical) && (!sheet.isRowHidden(firstRow))) {
                numberList.add(getCellNumber(sheet, firstRow, col));
            }
        }
        Double[] output = new Double[numberList.size()];
        numberList.toArray(output);
        return output;
    }

    /**
     * produces placeholder values for an error reference to an area, sized
     * like its single column or single row.
     * 
     * @return the Object array with the placeholder values
     */
    private Object[] getRangeValuesFlat(CVRange3D rf, boolean isVertical) {
        Object[] arrayReturn = null;

        // Placeholders stand in for the area: a single column or row gives a unit vector, or "1"
        // followed by blanks, sized to its span, and a larger area gives one value. For a numeric
        // B2:B5 this is {1.0, 0.0, 0.0, 0.0}.
        if (isMultiSheet(rf)) {
            arrayReturn = null;
        } else {
            final int firstRow = getFirstRow(rf);
            final int firstCol = getFirstColumn(rf);
            final int lastRow = getLastRow(rf);
            final int lastCol = getLastColumn(rf);

            if (firstCol == lastCol) {
                // the reference is a single column
                if (!isVertical) {
                    arrayReturn = createPlaceholderStrings(firstRow, lastRow,
                            true);
                } else {
                    arrayReturn = createUnitVector(firstRow, lastRow);
                }
            } else if (firstRow == lastRow) {
                if (!isVertical) {
                    arrayReturn = createPlaceholderStrings(firstCol, lastCol,
                            true);
                } else {
                    arrayReturn = createUnitVector(firstCol, lastCol);
                }
            } else {
                arrayReturn = getOneValue(isVertical);
            }
        }

        return arrayReturn;
    }
}
