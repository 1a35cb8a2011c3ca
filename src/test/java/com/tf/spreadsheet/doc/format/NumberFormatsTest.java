/*
 * Renders numbers through number formats by storing each value in a new cell of a one-sheet book
 * and reading back that cell's display text. The cases cover grouping, scientific notation,
 * percentages, multi-section formats, dates in both date systems, fractions, a long quoted literal
 * and the detection of text formats.
 */
package com.tf.spreadsheet.doc.format;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.tf.cvcalc.doc.CVCalcBook;
import com.tf.spreadsheet.doc.Sheet;

/**
 * Numbers shown through number formats, as a cell with a cell format shows them.
 */
@RunWith(RobolectricTestRunner.class)
public class NumberFormatsTest {

    private CVCalcBook book;
    private Sheet sheet;
    /**
     * The next free row in column A; JUnit creates a new instance for each test, so every test
     * starts at row 0.
     */
    private int row;

    @Before
    public void setUp() {
        book = new CVCalcBook();
        book.prepareSheets(1);
        sheet = book.getSheet(0);
    }

    /** The text of a new cell holding the value with the format. */
    private String show(double value, String format) {
        // The format string is registered with the book and wrapped in a new cell format, and that
        // cell format's index is what the cell stores. The row advances only after the text is
        // read, so each call writes to a fresh cell.
        short numberFormat = book.getFormatManager().addFormat(format);
        CellFormat cellFormat = CellFormat.create();
        cellFormat.setFormatIndex(numberFormat);
        int xf = book.getCellFormats().add(cellFormat);
        sheet.putNumber(row, 0, value, (short) xf);
        return sheet.getCellDisplayText(row++, 0);
    }

    @Test
    public void numbers() {
        assertEquals("1,234.50", show(1234.5, "#,##0.00"));
        assertEquals("12.345", show(12.345, "General"));
        assertEquals("1.23E+06", show(1234567, "0.00E+00"));
        assertEquals("Qty 3", show(3, "\"Qty \"0"));
    }

    @Test
    public void percentages() {
        // 0.256 is 25.6 percent; with no decimal places it rounds to 26.
        assertEquals("26%", show(0.256, "0%"));
        assertEquals("25.60%", show(0.256, "0.00%"));
        assertEquals("25.6%", show(0.256, "0.0%"));
    }

    @Test
    public void sections() {
        assertEquals("(3.50)", show(-3.5, "0.00;(0.00)"));
        assertEquals("-2.00", show(-2, "0.00;[Red]-0.00"));
        assertEquals("zero", show(0, "0.00;-0.00;\"zero\""));
    }

    @Test
    public void datesTimesAndFractions() {
        assertEquals("2023-01-01", show(44927, "yyyy-mm-dd"));
        assertEquals("6:00 PM", show(45000.75, "h:mm AM/PM"));
        assertEquals(" 1/2", show(0.5, "# ?/?"));
    }

    @Test
    public void datesOfThe1904System() {
        book.getCalcProperties().setDate1904(true);
        assertEquals("1904-01-01", show(0, "yyyy-mm-dd"));
        // 43465 is 1462 days below 44927, the serial that showed the same date in the 1900 system
        // above.
        assertEquals("2023-01-01", show(43465, "yyyy-mm-dd"));
    }

    @Test
    public void quotedTextLongerThanTheLengthByteKeepsTheNumber() {
        String text = new String(new char[127]).replace('\0', 'a');
        // The literal is 127 a's followed by bcd, 130 characters in all; the expected text keeps
        // only the first 127 characters and still ends with the number.
        assertEquals(text + "3", show(3, "\"" + text + "bcd\"0"));
    }

    @Test
    public void zeroPaddedGroups() {
        assertEquals("0,005", show(5, "0,000"));
    }

    /** A text format is known as one also when literals come before its @. */
    @Test
    public void detectsATextFormatAfterItsLiterals() {
        FormatContext context = book.getFormatContext();
        assertEquals(134217728, context.detectFormatType(context.resolve("\\x@")));
        assertEquals(134217728, context.detectFormatType(context.resolve("\"x\"@")));
    }
}
