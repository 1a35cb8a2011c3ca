/*
 * Loads .xls files with CVXlsLoader into a fresh CVCalcBook. It checks sheet names, display text
 * shaped by number formats, cached formula results, formulas computed on load, and a merged range.
 * basic.xls is read again before each test. Two tests read other files, one of them written on the
 * spot with Apache POI.
 */
package com.tf.cvcalc.filter.xls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.tf.cvcalc.doc.CVCalcBook;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.Sheet;
import com.tf.spreadsheet.filter.FileFilterContext;

import office.docio.DocumentSession;
import office.docio.RoBinary;

/**
 * A small binary workbook (two sheets, shared strings, number formats, formulas with their cached
 * results, an error, a boolean, a merged range) read into the sheet model.
 */
@RunWith(RobolectricTestRunner.class)
public class XlsReaderTest {

    /**
     * Replaced by read() before every test, so no test sees another's changes.
     */
    private CVCalcBook book;

    @Before
    public void read() throws Exception {
        book = read("/calc/basic.xls");
    }

    /**
     * The resource must exist on the classpath as a file; a null URL would throw here.
     */
    private static CVCalcBook read(String resource) throws Exception {
        return read(new File(XlsReaderTest.class.getResource(resource).toURI()));
    }

    /**
     * The loading order is: a session for the file's URI, a book with initContents, then the
     * loader given the path and a file binary; doFilter must return true.
     */
    private static CVCalcBook read(File file) throws Exception {
        DocumentSession session = DocumentSession.createSession(file.toURI().toString());
        CVCalcBook book = new CVCalcBook();
        book.initContents();
        CVXlsLoader loader = new CVXlsLoader(book, session);
        loader.setFileFilterContext(new FileFilterContext(file.getPath(), RoBinary.createFileRoBinary(file)));
        assertTrue(loader.doFilter());
        return book;
    }

    @Test
    public void sheetsAndTheirNames() {
        assertEquals(2, book.getNumberOfSheets());
        assertEquals("Data", book.getSheet(0).getName());
        assertEquals("Second", book.getSheet(1).getName());
    }

    @Test
    public void cellsShowThroughTheirFormats() {
        Sheet data = book.getSheet(0);
        assertEquals("Item", data.getCellDisplayText(0, 0));
        assertEquals("Apple", data.getCellDisplayText(1, 0));
        // These cells show a plain decimal, thousands grouping with two decimals, and a whole
        // number without decimals.
        assertEquals("1.25", data.getCellDisplayText(1, 1));
        assertEquals("1,234.50", data.getCellDisplayText(3, 1));
        assertEquals("3", data.getCellDisplayText(3, 2));
        assertEquals("2023-01-01", data.getCellDisplayText(5, 0));
        assertEquals("25.6%", data.getCellDisplayText(5, 1));
        assertEquals("TRUE", data.getCellDisplayText(5, 2));
    }

    @Test
    public void formulaCellsKeepTheirResults() {
        Sheet data = book.getSheet(0);
        assertEquals("3,703.50", data.getCellDisplayText(3, 3));
        assertEquals("3,713.50", data.getCellDisplayText(4, 3));
        assertEquals("#DIV/0!", data.getCellDisplayText(5, 3));
        // The same result as the cell at (4, 3) on the first sheet, but shown without grouping or
        // fixed decimals.
        assertEquals("3713.5", book.getSheet(1).getCellDisplayText(2, 2));
    }

    /** formulas.xls, written by Apache POI: its formulas hold no result and ask for calculation on load. */
    @Test
    public void formulasWithoutAResultAreComputed() throws Exception {
        Sheet data = read("/calc/formulas.xls").getSheet(0);
        assertEquals("1,234.50", data.getCellDisplayText(3, 1));
        assertEquals("rent!", data.getCellDisplayText(4, 0));
        assertEquals("42", data.getCellDisplayText(4, 1));
    }

    /** Formulas without a result that use formulas read after them (D8 below, Rates!B5 on the next sheet), as POI writes them. */
    @Test
    public void formulasUseTheFormulasReadAfterThem() throws Exception {
        // The workbook is built in memory and written to a temp file, so every formula is saved
        // without a stored result.
        HSSFWorkbook wb = new HSSFWorkbook();
        org.apache.poi.ss.usermodel.Sheet data = wb.createSheet("Data");
        org.apache.poi.ss.usermodel.Sheet rates = wb.createSheet("Rates");
        data.createRow(1).createCell(1).setCellValue(749);
        // POI's row and cell indexes are zero-based: D6 holds D8/8, and D8 = B2*2 = 749*2 = 1498,
        // so D6 = 1498/8 = 187.25, though D8 is read after it.
        data.createRow(5).createCell(3).setCellFormula("D8/8");
        data.createRow(7).createCell(3).setCellFormula("B2*2");
        // Here D9 = Rates!B5+1, where Rates!B5 = B4*2 = 20*2 = 40, so D9 is 41, computed from a
        // sheet read later.
        data.createRow(8).createCell(3).setCellFormula("Rates!B5+1");
        rates.createRow(3).createCell(1).setCellValue(20);
        rates.createRow(4).createCell(1).setCellFormula("B4*2");
        // Sets the workbook's flag asking for recalculation when the file is opened.
        wb.setForceFormulaRecalculation(true);
        File file = File.createTempFile("later", ".xls");
        try (FileOutputStream out = new FileOutputStream(file)) {
            wb.write(out);
        }
        // getCellDisplayText uses the same zero-based indexes as POI, so (5, 3) is D6 and (8, 3)
        // is D9.
        Sheet sheet = read(file).getSheet(0);
        assertEquals("187.25", sheet.getCellDisplayText(5, 3));
        assertEquals("41", sheet.getCellDisplayText(8, 3));
    }

    @Test
    public void mergedRange() {
        Sheet data = book.getSheet(0);
        // Exactly one merged range is expected.
        assertEquals(1, data.getMergedCells().getCount());
        // The range runs from (7, 0) to (8, 2), and its text is read from the first cell, (7, 0).
        assertEquals(new CVRange(7, 0, 8, 2), data.getMergedCells().get(0));
        assertEquals("Merged title", data.getCellDisplayText(7, 0));
    }
}
