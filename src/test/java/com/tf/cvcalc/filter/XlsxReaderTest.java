package com.tf.cvcalc.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tf.cvcalc.doc.CVCalcBook;
import com.tf.cvcalc.doc.CVCalcSheet;
import com.tf.cvcalc.doc.Comment;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.Sheet;
import com.tf.spreadsheet.doc.format.CellFont;
import com.tf.spreadsheet.filter.FileFilterContext;

import app.model.ShortTriple;

import java.awt.Color;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.function.UnaryOperator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import office.docio.DocumentSession;
import office.docio.RoBinary;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A small SpreadsheetML book (shared strings, a bold red font, a custom and a built-in number
 * format, a formula's cached result, a merged range, a hidden sheet, a cell's note) read into the sheet model.
 */
@RunWith(RobolectricTestRunner.class)
public class XlsxReaderTest {

    private CVCalcBook book;

    @Before
    public void read() throws Exception {
        book = read("/calc/basic.xlsx");
    }

    static CVCalcBook read(String resource) throws Exception {
        return read(new File(XlsxReaderTest.class.getResource(resource).toURI()));
    }

    /** openpyxl.xlsx with one part's text changed. */
    private static CVCalcBook readOpenpyxlWith(String part, UnaryOperator<String> change) throws Exception {
        return readWith("/calc/openpyxl.xlsx", part, change);
    }

    /** The resource's book with one part's text changed. */
    private static CVCalcBook readWith(String resource, String part, UnaryOperator<String> change) throws Exception {
        File file = File.createTempFile("book", ".xlsx");
        try (ZipInputStream in = new ZipInputStream(XlsxReaderTest.class.getResourceAsStream(resource));
                ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                out.putNextEntry(new ZipEntry(e.getName()));
                out.write((e.getName().equals(part) ? change.apply(text) : text).getBytes(StandardCharsets.UTF_8));
            }
        }
        return read(file);
    }

    static CVCalcBook read(File file) throws Exception {
        DocumentSession session = DocumentSession.createSession(file.toURI().toString());
        CVCalcBook book = new CVCalcBook();
        book.initContents();
        XlsxLoader loader = new XlsxLoader(book, session);
        loader.setFileFilterContext(new FileFilterContext(file.getPath(), RoBinary.createFileRoBinary(file)));
        assertTrue(loader.doFilter());
        return book;
    }

    @Test
    public void sharedStringsAndSheets() {
        assertEquals(3, book.getNumberOfSheets());
        assertEquals("Fruit", book.getSheet(0).getCellDisplayText(0, 0));
        assertEquals("Other", book.getSheet(1).getCellDisplayText(0, 0));
        assertTrue(book.getSheet(2).isSheetHidden());
        assertEquals("Hidden text", book.getSheet(2).getCellDisplayText(0, 0));
    }

    /** A shared string of plain text and then a bold run: each run starts where its text starts. */
    @Test
    public void aRichStringsRunsStartAtTheirText() throws Exception {
        CVCalcBook rich = readWith("/calc/basic.xlsx", "xl/sharedStrings.xml",
                t -> t.replace(" uniqueCount=\"8\"", "").replace("<t>Fruit</t>", "<t>Fr</t><r><rPr><b/></rPr><t>uit</t></r>"));
        assertEquals("Fruit", rich.getSheet(0).getCellDisplayText(0, 0));
        ShortTriple[] runs = rich.getTextRuns(0);
        assertEquals(0, runs[0].getCode());
        assertEquals(2, runs[1].getCode());
    }

    @Test
    public void stylesGiveFontsAndNumberFormats() {
        Sheet data = book.getSheet(0);
        CellFont font = data.getFont(data.getCellFormat(0, 0));
        assertTrue(font.isBold());
        assertEquals(Color.RED, book.getPalette().getAwtColor(font.getColorIndex()));
        assertEquals("1,234.50", data.getCellDisplayText(1, 1));
        assertEquals("1/1/2023", data.getCellDisplayText(4, 0));
        assertEquals("1241.5", data.getCellDisplayText(3, 1));
        assertEquals(new CVRange(5, 0, 5, 1), data.getMergedCells().get(0));
    }

    @Test
    public void notesComeFromTheCommentsAndTheirDrawing() {
        Comment note = ((CVCalcSheet) book.getSheet(0)).getCellNotes().find(1, 1);
        assertEquals("Checked twice", note.getText());
        assertTrue(note.shown);
    }

    /**
     * openpyxl.xlsx, written as openpyxl writes: parts named by absolute paths, t="n" on each
     * number, empty elements written with a space (<pageSetUpPr />) before the cells.
     */
    @Test
    public void readsABookOfAnotherWriter() throws Exception {
        CVCalcBook other = read("/calc/openpyxl.xlsx");
        assertEquals(2, other.getNumberOfSheets());
        Sheet data = other.getSheet(0);
        assertEquals("X", data.getCellDisplayText(0, 0));
        assertEquals("30", data.getCellDisplayText(1, 0));
        assertEquals("1,000.00", data.getCellDisplayText(1, 2));
        assertEquals("End", other.getSheet(1).getCellDisplayText(3, 2));
    }

    /**
     * libreoffice.xlsx, written as LibreOffice writes: a column chart with data labels (their text
     * properties, txPr) and a scatter chart whose series says which labels it hides: the book
     * opens with its numbers and both charts are read.
     */
    @Test
    public void readsTheChartsOfALibreOfficeBook() throws Exception {
        CVCalcSheet sales = (CVCalcSheet) read("/calc/libreoffice.xlsx").getSheet(0);
        assertEquals("30", sales.getCellDisplayText(1, 0));
        // its rows say hidden="false"
        assertFalse(sales.isRowHidden(1));
        assertEquals(2, sales.getShapeList().size());
        for (int i = 0; i < 2; i++) {
            assertTrue(((com.tf.cvcalc.doc.ChartShape) sales.getShapeList().get(i)).getHostObject() != null);
        }
    }

    /** A custom palette as Excel writes it (rgb with its alpha FF): a font in indexed colour 10 takes entry 10. */
    @Test
    public void takesTheCustomPaletteOfTheStyles() throws Exception {
        Sheet data = readOpenpyxlWith("xl/styles.xml", t -> t.replace("<color theme=\"1\" />", "<color indexed=\"10\" />")
                .replace("</styleSheet>", "<colors><indexedColors>" + "<rgbColor rgb=\"FF000000\"/>".repeat(10)
                        + "<rgbColor rgb=\"FF123456\"/></indexedColors></colors></styleSheet>")).getSheet(0);
        CellFont font = data.getFont(data.getCellFormat(0, 0));
        assertEquals(new Color(0x12, 0x34, 0x56), data.getWorkbook().getPalette().getAwtColor(font.getColorIndex()));
    }

    /** openpyxl.xlsx's formulas hold no result (<v />) and the book asks for calculation on load. */
    @Test
    public void computesFormulasWithoutAStoredResult() throws Exception {
        Sheet data = read("/calc/openpyxl.xlsx").getSheet(0);
        assertEquals("1,234.50", data.getCellDisplayText(3, 2));
        assertEquals("163", data.getCellDisplayText(5, 0));
    }

    /** A formula without a stored result on the second sheet: the book opens and the formula is computed there. */
    @Test
    public void computesAFormulaOnTheSecondSheet() throws Exception {
        CVCalcBook other = readOpenpyxlWith("xl/worksheets/sheet2.xml", t -> t.replace("<row r=\"4\">",
                "<row r=\"2\"><c r=\"B2\" t=\"n\"><v>4</v></c><c r=\"C2\"><f>B2*200</f><v /></c></row><row r=\"4\">"));
        assertEquals("800", other.getSheet(1).getCellDisplayText(1, 2));
    }

    /** A chart part that is not well-formed XML: that chart is left out, the sheet's other chart stays. */
    @Test
    public void leavesOutAChartThatIsNotWellFormed() throws Exception {
        CVCalcSheet data = (CVCalcSheet) readOpenpyxlWith("xl/charts/chart1.xml", t -> t.substring(0, t.length() / 2)).getSheet(0);
        assertEquals(1, data.getShapeList().size());
        assertTrue(((com.tf.cvcalc.doc.ChartShape) data.getShapeList().get(0)).getHostObject() != null);
    }
}
