/*
 * Turns formula text into a length-prefixed postfix token stream for a workbook. generate stores
 * the cell being compiled (sheet, row, column and the R1C1 flag) in fields, parses the text with
 * FormulaParser, and hands the first child of the tree to emit. emit dispatches each node to a
 * writer that appends tokens to the main buffer, while array constants put their element data in a
 * second buffer that is joined after the tokens. References are resolved by RangeParser against
 * the stored cell, and sheet prefixes by the XTI parser. Other text is looked up in the name
 * table, and unknown functions go through an add-in supporting book.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.Book;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVSupBook;
import com.tf.spreadsheet.doc.CellValue;
import com.tf.spreadsheet.doc.RangeParser;
import com.tf.spreadsheet.doc.Sheet;
import com.tf.spreadsheet.doc.Workbook;
import com.tf.spreadsheet.doc.func.CVFunctionTable;

import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Locale;

import tfm.token.ParseException;

/**
 * Compiles formula text into the internal token form: the parse tree of FormulaParser is written
 * in postfix order. Cell names become references, names of the name table become name tokens and
 * add-in functions are called through their external name.
 */
public class CVFormulaGenerator implements PtgTokens {
    /**
     * The Workbook behind the Book given to the constructor; sheets, names, functions and
     * supporting books are all read from it.
     */
    private final Workbook book;
    private final XTIParser xtiParser;
    /**
     * R1C1 reading of references; generate sets it for the call and restores the previous value in
     * its finally block.
     */
    private boolean rc;
    private final Locale locale;

    /**
     * Token buffer of the call in progress; its first two bytes hold the token length, which is
     * patched in after emission.
     */
    private CVByteReadWriter out;
    /**
     * Array constant values, appended after the tokens and not counted in the length prefix.
     */
    private CVByteReadWriter extra;
    /**
     * The cell the formula belongs to; reference() resolves relative addresses against these.
     */
    private int sheetIndex;
    private int row;
    private int col;

    public CVFormulaGenerator(Book book, XTIParser xtiParser, boolean rc, Locale locale) {
        this.book = book.getBook();
        // Without a given XTI parser, one is built for the same book.
        this.xtiParser = xtiParser == null ? new XTIParser(book) : xtiParser;
        this.rc = rc;
        this.locale = locale;
    }

    public CVFormulaGenerator(Book book) {
        // Defaults to A1 reading and the US locale.
        this(book, null, false, Locale.US);
    }

    /**
     * Compiles a formula whose references are read relative to nothing (A1 style: the callers give
     * true and A1 text such as "Tail!C4", which R1C1 would read as a column).
     */
    public byte[] generateReferenceLists(String text, int sheetIndex, boolean strict) {
        return generate(text, sheetIndex, 0, 0, false);
    }

    public byte[] generateReferenceLists(String text, Sheet sheet, boolean strict) {
        // A null sheet falls back to sheet index 0.
        return generate(text, sheet == null ? 0 : book.getSheetIndex(sheet), 0, 0, false);
    }

    public byte[] generateReferenceLists(String text, int sheetIndex, boolean rc, boolean strict) {
        return generate(text, sheetIndex, 0, 0, rc);
    }

    /** Compiles the formula of a defined name scoped to the sheet (-1 for the book). */
    public byte[] generateDefinedNames(String text, int localSheetId, boolean rc) {
        String t = text.startsWith("=") ? text : "=" + text;
        // A book-scoped name (localSheetId -1) is compiled against sheet 0, since Math.max(-1, 0)
        // is 0.
        return generate(t, Math.max(localSheetId, 0), 0, 0, rc);
    }

    /** Compiles the formula of the cell at row, col of the sheet. */
    public byte[] generate(String text, int sheetIndex, int row, int col, boolean rc) {
        this.sheetIndex = sheetIndex;
        this.row = row;
        this.col = col;
        boolean oldRc = this.rc;
        this.rc = rc;
        try {
            String t = text.trim();
            // Text not led by '=', '+' or '-' gets '=' prepended: "A1+1" becomes "=A1+1", while
            // "-A1" is parsed as given.
            if (!t.startsWith("=") && !t.startsWith("+") && !t.startsWith("-")) {
                t = "=" + t;
            }
            FormulaParser parser = new FormulaParser(new StringReader(t));
            NodeNone root = parser.statement();
            // A recoverable parse error or an empty tree both end in FormulaException, like a
            // ParseException does.
            if (parser.haveRecovableError() || root.jjtGetNumChildren() == 0) {
                throw new FormulaException("invalid formula: " + text);
            }
            out = new CVByteReadWriter(book, 64);
            extra = new CVByteReadWriter(book, 16);
            // Placeholder for the length, overwritten below once the tokens are written.
            out.write((short) 0);
            emit(root.jjtGetChild(0));
            // The length leaves out the two prefix bytes; the position is then moved back to the
            // end of the tokens after the patch.
            int length = out.getPos() - 2;
            out.setPos(0);
            out.write((short) length);
            out.setPos(length + 2);
            byte[] tokens = PtgNodeUtil.extractByteArray(out);
            // The extra buffer is only appended when an array constant wrote into it.
            byte[] tail = extra.getPos() == 0 ? new byte[0] : PtgNodeUtil.extractByteArray(extra);
            byte[] all = new byte[tokens.length + tail.length];
            System.arraycopy(tokens, 0, all, 0, tokens.length);
            System.arraycopy(tail, 0, all, tokens.length, tail.length);
            return all;
        } catch (ParseException e) {
            throw new FormulaException("invalid formula: " + text, e);
        } finally {
            this.rc = oldRc;
        }
    }

    // ---- emitting

    private void emit(Node n) {
        // Binary operators are written in postfix order: left operand, right operand, then the
        // operator byte. A range operator first tries to collapse into one area token.
        if (n instanceof NodeBinaryOper) {
            NodeBinaryOper b = (NodeBinaryOper) n;
            if (b.getOperator() == PTG_RANGE && emitArea(b)) {
                return;
            }
            emit(b.jjtGetChild(0));
            emit(b.jjtGetChild(1));
            out.write((byte) b.getOperator());
        } else if (n instanceof NodeUnaryOper) {
            emit(n.jjtGetChild(0));
            out.write((byte) ((NodeUnaryOper) n).getOperator());
        } else if (n instanceof NodeParen) {
            emit(n.jjtGetChild(0));
            // The paren token follows its operand so the grouping survives in the token stream.
            out.write(PTG_PAREN);
        } else if (n instanceof NodeFunction) {
            emitFunction((NodeFunction) n);
        } else if (n instanceof NodeMissArg) {
            out.write(PTG_MISSARG);
        } else if (n instanceof NodeNumber) {
            emitNumber(((NodeNumber) n).getValue());
        } else if (n instanceof NodeString) {
            emitString(unquote(((NodeString) n).getValue()));
        } else if (n instanceof NodeBool) {
            out.write(PTG_BOOL);
            // Any value other than TRUE, in any case, is written as 0.
            out.write((byte) ("TRUE".equalsIgnoreCase(((NodeBool) n).getValue()) ? 1 : 0));
        } else if (n instanceof NodeError) {
            out.write(PTG_ERR);
            out.write(CellValue.toBiffErrorCode(CVErr.getErrorType(((NodeError) n).getValue())));
        } else if (n instanceof NodeSheet) {
            emitSheet((NodeSheet) n, null);
        } else if (n instanceof NodeName) {
            emitName(((NodeName) n).getValue());
        } else if (n instanceof NodeArray) {
            emitArray((NodeArray) n);
        } else {
            throw new IllegalArgumentException("unknown node " + n);
        }
    }

    /**
     * Strips one pair of surrounding quotes and turns each doubled quote into one, so the text
     * "a""b" in quotes becomes a"b.
     */
    private static String unquote(String s) {
        if (s.length() >= 2 && s.startsWith("\"") && s.endsWith("\"")) {
            s = s.substring(1, s.length() - 1);
        }
        return s.replace("\"\"", "\"");
    }

    private void emitNumber(String text) {
        // Values that PtgNodeUtil.isUnsingedInteger accepts take the short integer token; the rest
        // take an eight-byte double.
        double d = Double.parseDouble(text);
        if (PtgNodeUtil.isUnsingedInteger(d)) {
            out.write(PTG_INT);
            out.write((short) (int) d);
        } else {
            out.write(PTG_NUM);
            out.write(d);
        }
    }

    private void emitString(String s) {
        // The byte count is UTF-16LE bytes, twice the char count, so "ab" is written with a count
        // of 4.
        byte[] b = s.getBytes(StandardCharsets.UTF_16LE);
        out.write(PTG_STR);
        out.write((short) b.length);
        out.write(b, 0, b.length);
    }

    /** A cell or range reference of the text, or null when the text is none. */
    private CVRange reference(String text) {
        // Any RuntimeException from RangeParser turns into null, which callers take as "not a
        // reference" and try a name instead.
        try {
            CVRange r = new CVRange();
            RangeParser.parse(book.getSheet(sheetIndex), r, row, col, text, rc);
            return r;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private void writeRange(byte base, CVRange r, int xti) {
        // A one-cell range stays an area when the caller asks for PTG_AREA, so A1:A1 is written as
        // an area. A non-negative xti selects the 3D forms.
        boolean single = r.isSingleCell() && base != PTG_AREA;
        if (xti >= 0) {
            if (single) {
                out.writePtgRef3d(PTG_REF3D, 0, 0, r.getRow1(), r.getCol1(), r.isRow1Relative(), r.isCol1Relative(), xti);
            } else {
                out.writePtgArea3d(PTG_AREA3D, 0, 0, r.getRow1(), r.getRow2(), r.getCol1(), r.getCol2(),
                        r.isRow1Relative(), r.isRow2Relative(), r.isCol1Relative(), r.isCol2Relative(), xti);
            }
        } else if (single) {
            out.writePtgRef(PTG_REF, r.getRow1(), r.getCol1(), r.isRow1Relative(), r.isCol1Relative());
        } else {
            out.writePtgArea(PTG_AREA, r.getRow1(), r.getRow2(), r.getCol1(), r.getCol2(), r.isRow1Relative(),
                    r.isRow2Relative(), r.isCol1Relative(), r.isCol2Relative());
        }
    }

    /** Writes a:b as one area token when both ends are plain references; false otherwise. */
    private boolean emitArea(NodeBinaryOper b) {
        // Only name or number operands collapse; numbers allow row ranges such as 1:3, and only
        // the left side may carry a sheet prefix.
        Node left = b.jjtGetChild(0);
        Node right = b.jjtGetChild(1);
        int xti = -1;
        String leftText;
        if (left instanceof NodeSheet) {
            NodeSheet s = (NodeSheet) left;
            if (!(s.jjtGetChild(1) instanceof NodeName)) {
                return false;
            }
            xti = sheetXti(((NodeString) s.jjtGetChild(0)).getValue());
            leftText = ((NodeName) s.jjtGetChild(1)).getValue();
        } else if (left instanceof NodeName || left instanceof NodeNumber) {
            leftText = ((NodeNone) left).getValue();
        } else {
            return false;
        }
        if (!(right instanceof NodeName || right instanceof NodeNumber)) {
            return false;
        }
        // Both ends are joined and parsed as one range, so A1 and B2 give "A1:B2" relative to the
        // stored cell.
        CVRange r = reference(leftText + ":" + ((NodeNone) right).getValue());
        if (r == null) {
            return false;
        }
        // When the prefix names no sheet, 0x3D with a zero short and sixteen zero bytes is written
        // instead of the area, and the range still counts as handled.
        if (xti == -2) {
            out.write((byte) 0x3D);
            out.write((short) 0);
            out.write(new byte[16], 0, 16);
            return true;
        }
        writeRange(PTG_AREA, r, xti);
        return true;
    }

    /** The XTI index of a sheet prefix (its '!' is left off); -2 when the sheet does not exist. */
    private int sheetXti(String prefix) {
        // One trailing '!' is cut off; a negative result from the parser becomes -2, keeping -1
        // free to mean "no prefix" in writeRange.
        int x = xtiParser.parse(prefix.endsWith("!") ? prefix.substring(0, prefix.length() - 1) : prefix);
        return x < 0 ? -2 : x;
    }

    private void emitSheet(NodeSheet s, Object unused) {
        int xti = sheetXti(((NodeString) s.jjtGetChild(0)).getValue());
        // A name operand becomes a reference or a name; any other operand is emitted as if it had
        // no prefix.
        Node operand = s.jjtGetChild(1);
        if (operand instanceof NodeName) {
            String text = ((NodeName) operand).getValue();
            CVRange r = reference(text);
            // A missing sheet is checked before the reference result, so it yields 0x3C with
            // zeroed fields even when the text is a valid address.
            if (xti == -2) {
                out.write((byte) 0x3C);
                out.write((short) 0);
                out.write(0);
                out.write(0);
                return;
            }
            if (r != null) {
                writeRange(r.isSingleCell() ? PTG_REF : PTG_AREA, r, xti);
                return;
            }
            emitName(text);
            return;
        }
        emit(operand);
    }

    private void emitName(String text) {
        // The text is tried as an address first, so a name that also parses as a cell becomes a
        // reference.
        CVRange r = reference(text);
        if (r != null) {
            writeRange(r.isSingleCell() ? PTG_REF : PTG_AREA, r, -1);
            return;
        }
        com.tf.spreadsheet.doc.NameTable names = book.getNameTable();
        // A name scoped to the current sheet wins over a book-wide one of the same text.
        int i = names.findNameIndex(text, sheetIndex);
        if (i < 0) {
            i = names.findNameIndex(text);
        }
        if (i < 0) {
            // An unknown name compiles to an error token with error type 4 instead of failing.
            out.write(PTG_ERR);
            out.write(CellValue.toBiffErrorCode((byte) 4));
            return;
        }
        out.write(PTG_NAME);
        // The token carries the index plus one, so table index 0 is written as 1.
        out.write((short) (i + 1));
    }

    private void emitFunction(NodeFunction f) {
        // Upper-cased with Locale.ROOT so the lookup does not depend on the default locale.
        String name = f.getValue().toUpperCase(Locale.ROOT);
        CVFunctionTable table = book.getFunctionTable();
        int count = f.jjtGetNumChildren();
        int number = table.getFunctionNumber(name);
        if (number == CVFunctionTable.USER_DEFINED || number < 0) {
            // add-in or unknown function: its name comes first, then the arguments
            int[] ref = addInName(name);
            out.write(PTG_NAME_X);
            out.write((short) ref[0]);
            out.write((short) ref[1]);
            for (int i = 0; i < count; i++) {
                emit(f.jjtGetChild(i));
            }
            out.write(PTG_FUNC_VAR_V);
            // The count includes the name token as an extra argument: MYFN(1,2) writes 3.
            out.write((byte) (count + 1));
            out.write((short) CVFunctionTable.USER_DEFINED);
            return;
        }
        for (int i = 0; i < count; i++) {
            emit(f.jjtGetChild(i));
        }
        // Fixed-arity functions called with exactly their minimum count use the short token
        // without a count byte; all others carry the count.
        if (table.isFixed(number) && table.getMinParamCount(number, null) == count) {
            out.write(PTG_FUNC_V);
            out.write((short) number);
        } else {
            out.write(PTG_FUNC_VAR_V);
            out.write((byte) count);
            out.write((short) number);
        }
    }

    /** {XTI index, name index} of an add-in function name, adding the add-in book as needed. */
    private int[] addInName(String name) {
        // The first supporting book marked as add-in is reused; one is created and added only when
        // none exists.
        int supIndex = -1;
        for (int i = 0; i < book.getSupBookMgr().size(); i++) {
            CVSupBook sb = book.getSupBookMgr().get(i);
            if (sb != null && sb.isAddIn()) {
                supIndex = i;
                break;
            }
        }
        if (supIndex < 0) {
            CVSupBook sb = new CVSupBook(book);
            sb.setAddIn(true);
            supIndex = book.getSupBookMgr().addSupBook(sb);
        }
        CVSupBook sb = book.getSupBookMgr().get(supIndex);
        int nameIndex = -1;
        // Names are scanned until getName returns null; a case-insensitive match is reused,
        // otherwise the name is appended.
        for (int i = 0; sb.getName(i) != null; i++) {
            if (sb.getName(i).equalsIgnoreCase(name)) {
                nameIndex = i;
                break;
            }
        }
        if (nameIndex < 0) {
            nameIndex = sb.addName(name);
        }
        // Both sheet fields are 0xFFFE; the returned index is what the name-x token refers to.
        int xti = book.getXTIMgr().addXTI(supIndex, 0xFFFE, 0xFFFE);
        return new int[] {xti, nameIndex};
    }

    private void emitArray(NodeArray a) {
        // Each child of the array node is a row, itself an array node of elements.
        ArrayList<NodeArray> rows = new ArrayList<>();
        for (int i = 0; i < a.jjtGetNumChildren(); i++) {
            rows.add((NodeArray) a.jjtGetChild(i));
        }
        // The column count comes from the first row: shorter rows are padded with 0.0 entries and
        // extra elements of longer rows are dropped.
        int cols = rows.isEmpty() ? 0 : rows.get(0).jjtGetNumChildren();
        // The main stream holds 0x60 with seven zero bytes; the values go to the extra buffer.
        out.write((byte) 0x60);
        out.write(new byte[7], 0, 7);
        // Dimensions are stored minus one: {1,2,3;4,5,6} writes 2 for columns and 1 for rows.
        extra.write((byte) (cols - 1));
        extra.write((short) (rows.size() - 1));
        for (NodeArray r : rows) {
            for (int j = 0; j < cols; j++) {
                Node e = j < r.jjtGetNumChildren() ? r.jjtGetChild(j) : null;
                if (e instanceof NodeNumber) {
                    extra.write((byte) 0x01);
                    extra.write(Double.parseDouble(((NodeNumber) e).getValue()));
                } else if (e instanceof NodeString) {
                    // Strings use the same unquoting and UTF-16LE byte count as string tokens,
                    // under tag 0x02.
                    byte[] b = unquote(((NodeString) e).getValue()).getBytes(StandardCharsets.UTF_16LE);
                    extra.write((byte) 0x02);
                    extra.write((short) b.length);
                    extra.write(b, 0, b.length);
                } else if (e instanceof NodeBool) {
                    extra.write((byte) 0x04);
                    extra.write((byte) ("TRUE".equalsIgnoreCase(((NodeBool) e).getValue()) ? 1 : 0));
                    // Boolean and error entries are padded with seven zero bytes, filling eight
                    // bytes after the tag as a double does.
                    extra.write(new byte[7], 0, 7);
                } else if (e instanceof NodeError) {
                    extra.write((byte) 0x10);
                    extra.write(CellValue.toBiffErrorCode(CVErr.getErrorType(((NodeError) e).getValue())));
                    extra.write(new byte[7], 0, 7);
                } else {
                    // Missing elements and any other node kind are written as the number 0.0.
                    extra.write((byte) 0x01);
                    extra.write(0.0);
                }
            }
        }
    }
}
