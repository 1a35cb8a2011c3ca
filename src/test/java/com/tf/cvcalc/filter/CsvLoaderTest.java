/*
 * Reads a CSV resource into a fresh book through CalcImportFilters. Detection must name the TEXT
 * filter, creation must give a CsvLoader, and doFilter must return true before any cell is
 * checked. The static helpers guessDelimiter and parse are also tested on their own, without a
 * book.
 */
package com.tf.cvcalc.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.tf.cvcalc.doc.CVCalcBook;
import com.tf.spreadsheet.doc.Sheet;
import com.tf.spreadsheet.filter.SpreadsheetFilter;

import office.docio.DocumentSession;
import office.docio.RoBinary;

/**
 * A UTF-8 CSV file read into a sheet: quoted fields with separators and quotes, numbers,
 * percentages and dates shown with their formats, text kept as text; the reader is picked by the
 * file's first bytes.
 */
@RunWith(RobolectricTestRunner.class)
public class CsvLoaderTest {

    /**
     * A null charset is passed on to CalcImportFilters.create unchanged; the last argument is null
     * as well.
     */
    private CVCalcBook read(String resource, String charset) throws Exception {
        File file = new File(CsvLoaderTest.class.getResource(resource).toURI());
        CVCalcBook book = new CVCalcBook();
        // The book is set up with initContents before the filter fills it.
        book.initContents();
        RoBinary binary = RoBinary.createFileRoBinary(file);
        // The filter is chosen from the binary alone, before any session or path is given.
        assertEquals(CalcImportFilters.TEXT, CalcImportFilters.detect(binary));
        SpreadsheetFilter filter = CalcImportFilters.create(book,
                DocumentSession.createSession(file.toURI().toString()), file.getPath(), binary, charset, null);
        assertTrue(filter instanceof CsvLoader);
        assertTrue(filter.doFilter());
        return book;
    }

    @Test
    public void fieldsNumbersAndFormats() throws Exception {
        CVCalcBook book = read("/calc/cities.csv", null);
        Sheet sheet = book.getSheet(0);
        // The sheet's name is the file name without its ".csv" extension.
        assertEquals("cities", sheet.getName());
        assertEquals("Name", sheet.getCellDisplayText(0, 0));
        assertEquals("Zürich, CH", sheet.getCellDisplayText(1, 0));
        assertEquals("1234.5", sheet.getCellDisplayText(1, 1));
        assertEquals("13%", sheet.getCellDisplayText(1, 2));
        // The display rounds the value: 0.125 is shown as "13%" while the stored number stays
        // 0.125.
        assertEquals(0.125, sheet.getCellValue(1, 2).getNumericValue(), 1e-12);
        // For this cell the stored numeric value is checked rather than its display text.
        assertEquals(44270.0, sheet.getCellValue(1, 3).getNumericValue(), 0);
        assertEquals("-7", sheet.getCellDisplayText(2, 1));
        assertEquals("says \"hi\"", sheet.getCellDisplayText(2, 4));
        // An empty field shows as an empty string rather than failing.
        assertEquals("", sheet.getCellDisplayText(3, 0));
        assertEquals("Genève", sheet.getCellDisplayText(4, 0));
        assertEquals("1000", sheet.getCellDisplayText(4, 1));
    }

    @Test
    public void delimiterAndQuotes() {
        // Tabs win over the single comma that appears only on the second line.
        assertEquals('\t', CsvLoader.guessDelimiter("a\tb\tc\n1,2"));
        // The comma inside the quoted field is not counted, so ';' is chosen.
        assertEquals(';', CsvLoader.guessDelimiter("a;b;\"x,y\"\n"));
        // The quoted field holding a line break stays one field: the first row has three fields,
        // a, b\nc and d.
        assertEquals(3, CsvLoader.parse("a,\"b\nc\",d", ',').get(0).size());
    }
}
