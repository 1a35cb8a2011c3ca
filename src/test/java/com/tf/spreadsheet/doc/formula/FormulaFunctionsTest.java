/*
 * Compiles formula text into token bytes with the book's formula generator, computes the bytes
 * with its formula calculator, and checks results, error values and rejected syntax. Later tests
 * build token arrays by hand with CVByteReadWriter. They pass those arrays through
 * CVFormulaModifier's cut-paste, copy and row-deletion updates and compare the bytes with the
 * expected arrays.
 */
package com.tf.spreadsheet.doc.formula;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.tf.cvcalc.doc.CVCalcBook;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVUnicodeString;
import com.tf.spreadsheet.doc.DefinedName;
import com.tf.spreadsheet.doc.Sheet;

/**
 * Formulas typed as text, compiled and computed on a sheet holding 1.5, 2.5 and 4 in A1:A3 and
 * "abc" in B1: the functions' results and the errors they give.
 */
@RunWith(RobolectricTestRunner.class)
public class FormulaFunctionsTest {

    private CVCalcBook book;

    @Before
    public void setUp() {
        book = new CVCalcBook();
        book.prepareSheets(1);
        Sheet sheet = book.getSheet(0);
        sheet.putNumber(0, 0, 1.5, (short) 0);
        sheet.putNumber(1, 0, 2.5, (short) 0);
        sheet.putNumber(2, 0, 4, (short) 0);
    }

    /**
     * Both steps pass sheet 0 with row and column index 9, so every formula is placed at J10,
     * outside A1:A3's rows and column; the last case in errors depends on that placement.
     */
    private Object calc(String formula) {
        byte[] compiled = book.getFormulaGenerator().generate(formula, 0, 9, 9, false);
        return book.getFormulaManager().getFormulaCalculator().calculate(compiled, 0, 9, 9, false);
    }

    private double number(String formula) {
        Object v = calc(formula);
        assertTrue(formula + " gave " + v, v instanceof Double);
        return (Double) v;
    }

    private String error(String formula) {
        Object v = calc(formula);
        assertTrue(formula + " gave " + v, v instanceof IErr);
        return v.toString();
    }

    @Test
    public void arithmeticAndOperatorPrecedence() {
        assertEquals(4.0, number("A1*2+1"), 0);
        // 64 shows that ^ groups left to right, (2^3)^2; the next line's 4 shows that negation
        // binds tighter than ^, (-2)^2.
        assertEquals(64.0, number("2^3^2"), 0);
        assertEquals(4.0, number("-2^2"), 0);
        assertEquals(0.1, number("10%"), 1e-15);
        assertEquals("1.5x", calc("A1&\"x\""));
        assertEquals(Boolean.TRUE, calc("A1=1.5"));
    }

    @Test
    public void mathFunctions() {
        // A1:A3 holds 1.5, 2.5 and 4: the sum is 8, the product is 15, and SUMPRODUCT of the range
        // with itself is 2.25 + 6.25 + 16 = 24.5.
        assertEquals(8.0, number("SUM(A1:A3)"), 0);
        assertEquals(18.0, number("SUM(A1:A3,10)"), 0);
        assertEquals(6.0, number("SUM({1,2,3})"), 0);
        assertEquals(15.0, number("PRODUCT(A1:A3)"), 0);
        assertEquals(24.5, number("SUMPRODUCT(A1:A3,A1:A3)"), 0);
        assertEquals(6.0, number("SUMPRODUCT(2,3)"), 0);
        assertEquals(2.35, number("ROUND(2.345,2)"), 1e-12);
        // ROUNDDOWN truncates toward zero (-2.567 to -2.5), INT rounds down (-2.5 to -3), and MOD
        // takes the sign of the divisor, so -1 mod 3 is 2.
        assertEquals(-2.5, number("ROUNDDOWN(-2.567,1)"), 1e-12);
        assertEquals(2.5, number("CEILING(2.1,0.5)"), 1e-12);
        assertEquals(2.0, number("MOD(-1,3)"), 0);
        assertEquals(-3.0, number("INT(-2.5)"), 0);
        assertEquals(120.0, number("FACT(5)"), 1e-9);
        assertEquals(10.0, number("COMBIN(5,2)"), 0);
        assertEquals(6.0, number("GCD(12,18)"), 0);
        // 1E20 lies beyond a Java long's range, so QUOTIENT must return it without integer
        // overflow; the determinant is 1*4 - 2*3 = -2.
        assertEquals(1e20, number("QUOTIENT(1E20,1)"), 0);
        assertEquals(-2.0, number("MDETERM({1,2;3,4})"), 1e-12);
    }

    @Test
    public void namedRangeGivesAllItsCells() {
        // The name's range uses absolute references, so the position passed to generate does not
        // matter; SUM over the name sees all three cells, 8 in total.
        book.getNameTable().add(new DefinedName("Vals", book.getFormulaGenerator().generate("$A$1:$A$3", 0, 0, 0, false), -1));
        assertEquals(8.0, number("SUM(Vals)"), 0);
    }

    @Test
    public void lookupAndReferenceFunctions() {
        assertEquals(2.5, number("VLOOKUP(2.5,A1:A3,1,FALSE)"), 0);
        assertEquals(2.0, number("MATCH(2.5,A1:A3,0)"), 0);
        assertEquals(2.5, number("INDEX(A1:A3,2)"), 0);
        assertEquals(5.0, number("ROWS(A1:C5)"), 0);
        assertEquals(4.0, number("COLUMN(D4)"), 0);
        // text keys keep their spaces
        assertEquals(1.0, number("HLOOKUP(\" x\",{\" x\",\"x\";1,2},2,FALSE)"), 0);
        assertEquals(1.0, number("VLOOKUP(\" x\",{\" x\",1;\"x\",2},2,FALSE)"), 0);
        // a square array is searched down its first column
        assertEquals(2.0, number("LOOKUP(2.5,{1,2;3,4})"), 0);
        book.getSheet(0).putNumber(0, 1, 10, (short) 0);
        book.getSheet(0).putNumber(1, 1, 20, (short) 0);
        // With B1 = 10 and B2 = 20, A1:B2 is square; 2.5 is found in A2, which gives B2's 20.
        assertEquals(20.0, number("LOOKUP(2.5,A1:B2)"), 0);
        // text is matched regardless of case; the match type may come from a cell
        assertEquals(2.0, number("MATCH(\"B\",{\"a\",\"b\",\"c\"},0)"), 0);
        // C7 is empty and so reads as match type 0, an exact match, which gives position 2.
        assertEquals(2.0, number("MATCH(2.5,A1:A3,C7)"), 0);
    }

    @Test
    public void textAndInformationFunctions() {
        assertEquals("ab", calc("LEFT(\"abcdef\",2)"));
        assertEquals(3.0, number("FIND(\"c\",\"abcdef\")"), 0);
        assertEquals("abc", calc("LOWER(\"ABC\")"));
        assertEquals("MCMXCIX", calc("ROMAN(1999)"));
        // FIXED rounds to two decimals by default, and a negative count rounds to the left of the
        // point, so 1234 becomes 1,230.
        assertEquals("-123,456.00", calc("FIXED(-123456)"));
        assertEquals("1,230", calc("FIXED(1234,-1)"));
        assertEquals(Boolean.FALSE, calc("EXACT(\"a\",\"A\")"));
        assertEquals(Boolean.TRUE, calc("ISTEXT(\"a\")"));
    }

    @Test
    public void financialFunctions() {
        assertEquals(-10.0, number("IPMT(0.1,1,3,100)"), 1e-9);
        // The first period's interest on 100 at 10% is 10, shown as a negative payment; DOLLARDE
        // reads 1.05 as 1 plus 05/20, which is 1.25.
        assertEquals(1.25, number("DOLLARDE(1.05,20)"), 1e-12);
    }

    @Test
    public void errors() {
        assertEquals("#DIV/0!", error("1/0"));
        assertEquals("#VALUE!", error("\"x\"+1"));
        assertEquals("#NUM!", error("LN(0)"));
        assertEquals("#NUM!", error("GCD(-1,2)"));
        // settlement after maturity
        assertEquals("#NUM!", error("DISC(200,100,97,100)"));
        assertEquals("#NUM!", error("TBILLPRICE(200,100,0.05)"));
        assertEquals("#REF!", error("INDEX(A1:A3,5)"));
        assertEquals("#N/A", error("NA()"));
        assertEquals("#N/A", error("MATCH(99,A1:A3,0)"));
        // a range that meets neither the formula's row nor its column
        assertEquals("#VALUE!", error("A1:A3"));
    }

    /** A formula whose last operand is missing is refused, neither crashed on nor computed without it. */
    @Test
    public void aMissingOperandIsRefused() {
        for (String formula : new String[] {"1+", "SUM(1,2+)"}) {
            try {
                book.getFormulaGenerator().generate(formula, 0, 9, 9, false);
                fail(formula);
            } catch (FormulaException expected) {
            }
        }
    }

    /** A parser made from a token manager parses an operator (its position is read from the manager's stream). */
    @Test
    public void aParserOfATokenManagerParsesAnOperator() throws Exception {
        FormulaParser parser = new FormulaParser(
                new FormulaParserTokenManager(new JavaCharStream(new java.io.StringReader("=1+2"), 1, 1)));
        assertTrue(parser.statement().jjtGetChild(0) instanceof NodeBinaryOper);
    }

    @Test
    public void emptyCellReadsAsZero() {
        // C7 holds nothing, yet it counts as 0 in arithmetic, so C7+A1 equals A1's 1.5.
        assertEquals(0.0, number("C7"), 0);
        assertEquals(1.5, number("C7+A1"), 0);
    }

    @Test
    public void stringCells() {
        book.getSheet(0).putString(0, 1, new CVUnicodeString("abc"), (short) 0);
        assertEquals("abc", calc("B1"));
        assertEquals(3.0, number("FIND(\"c\",B1)"), 0);
        assertEquals("abc!", calc("B1&\"!\""));
    }

    /** #REF!+#REF!+#REF!: a 3D reference, a 3D area and an area (once A37:B40) that point nowhere. */
    private byte[] referenceErrors() {
        // The 51-byte buffer holds the 2-byte leading short plus the 49 token bytes that the short
        // counts.
        CVByteReadWriter w = new CVByteReadWriter(book, 51);
        w.write((short) 49);
        w.writePtgRefErr3D();
        // Rows 36 to 39 and columns 0 to 1, zero-based, are A37:B40.
        w.writePtgArea3d((byte) 0x3D, 0, 0, 36, 39, 0, 1, true, true, true, true, -1);
        w.write((byte) 0x03);
        w.writePtgArea((byte) 0x2B, 36, 39, 0, 1, true, true, true, true);
        w.write((byte) 0x03);
        return w.getByteArray();
    }

    @Test
    public void referenceErrorsStayAsTheyAreWhenAFormulaIsMoved() {
        byte[] formula = referenceErrors();
        // A cut-paste between the single-cell ranges A1 and F6, and a copy with offsets of 1, must
        // both leave every byte as it was.
        assertArrayEquals(formula, CVFormulaModifier.getUpdatedFormulaForCutPaste(book, formula, 0, 0,
                new CVRange(0, 0, 0, 0), 0, new CVRange(5, 5, 5, 5)));
        byte[] copied = referenceErrors();
        CVFormulaModifier.copyRef(book, copied, 0, 0, 1, 1, false);
        assertArrayEquals(formula, copied);
    }

    /** A CHOOSE jump table (an attribute token of id 4 with two offsets) and the 7 after it move whole. */
    @Test
    public void aChooseJumpTableStaysWholeWhenAFormulaIsMoved() {
        CVByteReadWriter w = new CVByteReadWriter(book, 13);
        // The short 11 counts the token bytes after it: 2 for the attribute token and its id, 6
        // for the three shorts and 3 for the 7 with its token byte; the buffer is 2 bytes larger.
        w.write((short) 11);
        w.write((byte) 0x19);
        w.write((byte) 4);
        w.write((short) 1);
        w.write((short) 4);
        w.write((short) 8);
        w.write((byte) 0x1E);
        w.write((short) 7);
        byte[] formula = w.getByteArray();
        // The three shorts after id 4 are jump data, not tokens, so the returned array must match
        // the input byte for byte.
        assertArrayEquals(formula, CVFormulaModifier.getUpdatedFormulaForCutPaste(book, formula, 0, 0,
                new CVRange(0, 0, 0, 0), 0, new CVRange(5, 5, 5, 5)));
    }

    @Test
    public void deletingARowMarks3DReferencesToItAndMovesTheNextOne() {
        // Sheet1!A37+A40 and Sheet1!A37:AF37+A40, with row 37 deleted: #REF!+A39
        for (boolean area : new boolean[] {false, true}) {
            // Each pass deletes row 37 (index 36, columns 0 to 255). It expects the leading 3D
            // token to turn into the second byte given, its #REF! form, and A40 (index 39) to move
            // up to index 38, which is A39.
            byte[] formula = withA(area, (byte) (area ? 0x3B : 0x3A), 39);
            CVFormulaModifier.insDelRowCol(book, formula, 0, 0, new CVRange(36, 0, 36, 255), -1, true);
            assertArrayEquals(withA(area, (byte) (area ? 0x3D : 0x3C), 38), formula);
        }
    }

    private byte[] withA(boolean area, byte ptg, int row) {
        CVByteReadWriter w = new CVByteReadWriter(book, 31);
        // The short counts the token bytes, 29 in the area form and 21 in the reference form; the
        // 31-byte buffer fits the longer form plus the short, and columns 0 to 31 span A to AF.
        w.write((short) (area ? 29 : 21));
        if (area) {
            w.writePtgArea3d(ptg, 0, 0, 36, 36, 0, 31, true, true, true, true, -1);
        } else {
            w.writePtgRef3d(ptg, 0, 0, 36, 0, true, true, -1);
        }
        w.writePtgRef((byte) 0x24, row, 0, true, true);
        w.write((byte) 0x03);
        return w.getByteArray();
    }
}
