/*
 * Evaluates a token formula with an operand stack. Operands are pushed, operators and functions
 * pop their arguments and push their result, and the last value left on the stack is the result. A
 * defined name is evaluated by calling calculate again, with nesting capped at MAX_DEPTH. The
 * current cell lives in static state on CVFormulaOperation and is saved and restored around each
 * nested call. Failures come back as IErr values rather than as exceptions, using the codes of
 * CVErr (2 #VALUE!, 3 #REF!, and so on).
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.Book;
import com.tf.spreadsheet.doc.CVExternName;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVRange3D;
import com.tf.spreadsheet.doc.CVRegion;
import com.tf.spreadsheet.doc.DefinedName;
import com.tf.spreadsheet.doc.SheetContext;
import com.tf.spreadsheet.doc.Workbook;
import com.tf.spreadsheet.doc.format.NumberDigits;
import com.tf.spreadsheet.doc.func.CVFuncUtility;
import com.tf.spreadsheet.doc.func.CVFunctionTable;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;

import java.io.UnsupportedEncodingException;
import java.util.ArrayDeque;

/**
 * Computes formulas in the internal token form. References evaluate to CVRange (CVRange3D on other
 * sheets) and CVRegion; values to Double, String, Boolean and IErr; array constants to Object[][].
 */
public class CVFormulaCalculator implements PtgTokens {
    /**
     * A chain of names that refer to names stops with #VALUE! after 32 levels.
     */
    private static final int MAX_DEPTH = 32;

    private final Workbook book;
    /**
     * This is 0 unless the SheetContext constructor sets it.
     */
    private int defaultSheet;
    /**
     * This counts how deeply calculate is nested on this instance; it goes up on entry and down on
     * exit.
     */
    private int depth;

    public CVFormulaCalculator(Book book) {
        this.book = book.getBook();
    }

    public CVFormulaCalculator(SheetContext context) {
        this(context.getBook());
        this.defaultSheet = context.getDefaultSheetIndex();
    }

    // ---- references

    /** The reference the formula gives, as a region; an IErr or null when it gives none. */
    public Object calcReferenceLists(byte[] formula) {
        return calcReferenceLists(formula, defaultSheet);
    }

    public Object calcReferenceLists(byte[] formula, int sheetIndex) {
        // as an array formula, so that the reference is kept rather than read as a cell's value
        Object r = calculate(formula, sheetIndex, 0, 0, true);
        return toRegion(r);
    }

    /** The reference a defined name gives, as a region, or null. */
    public Object calcDefinedNames(String name, byte[] formula, int sheetIndex) {
        Object r = toRegion(calculate(formula, sheetIndex, 0, 0, true));
        return r instanceof CVRegion ? r : null;
    }

    /**
     * A single range is wrapped in a one-range CVRegion, a region or an IErr passes through
     * unchanged, and any other value becomes null.
     */
    private static Object toRegion(Object r) {
        if (r instanceof CVRange) {
            return new CVRegion((CVRange) r);
        }
        if (r instanceof CVRegion || r instanceof IErr) {
            return r;
        }
        return null;
    }

    /** The value of a cell formula: a reference gives the value of its cell in the formula's row or column. */
    public Object calcValue(byte[] formula, int sheetIndex, int row, int col) {
        Object r = calculate(formula, sheetIndex, row, col, false);
        if (r instanceof CVRange || r instanceof CVRegion) {
            CVFormulaOperation.setCurrentCell(sheetIndex, row, col, false);
            r = CVFormulaOperation.dereference(book, sheetIndex, r, 0, 0);
        } else if (r instanceof Object[][]) {
            Object[][] a = (Object[][]) r;
            // An array gives its top-left element, and an empty array gives null, which then
            // becomes 0.
            r = a.length > 0 && a[0].length > 0 ? a[0][0] : null;
        } else if (r instanceof MissArg) {
            // An argument that was left out counts as empty, so it gives 0.
            r = null;
        }
        return r == null ? Double.valueOf(0) : r;
    }

    /** Reads the areas kept after the tokens of a MemArea token: a count, then row1, row2, col1, col2 each. */
    public static Object readAreaFromContentArray(Book book, byte ident, int sheetIndex, CVByteReadWriter content) {
        if (content == null) {
            return null;
        }
        // This reads from the content cursor, so each call moves it past its own areas.
        int count = content.readShort();
        CVRegion region = new CVRegion(count);
        for (int i = 0; i < count; i++) {
            CVRange r = new CVRange();
            content.readArea(r);
            region.add(r);
        }
        // One area comes back as a plain CVRange. A count of zero, or more than one area, gives
        // the CVRegion.
        return region.size() == 1 ? region.get(0) : region;
    }

    // ---- evaluation

    /** Computes the formula at the given cell; errors of the computation give #VALUE!. */
    public Object calculate(byte[] formula, int sheetIndex, int row, int col, boolean arrayFormula) {
        // Without the 2-byte length there is nothing to evaluate, so the result is #VALUE!.
        if (formula == null || formula.length < 2) {
            return CVErr.getErr((byte) 2);
        }
        if (++depth > MAX_DEPTH) {
            // This return skips the try, so the depth counter is undone here rather than in the
            // finally block.
            depth--;
            return CVErr.getErr((byte) 2);
        }
        // A nested name evaluation changes the shared current cell, so the caller's cell is put
        // back in the finally block.
        int[] saved = CVFormulaOperation.getCurrentCell();
        try {
            CVFormulaOperation.setCurrentCell(sheetIndex, row, col, arrayFormula);
            Object result = run(formula, sheetIndex, row, col, arrayFormula);
            if (!arrayFormula && (result instanceof CVRange || result instanceof com.tf.spreadsheet.doc.CVRegion
                    || result instanceof Object[][])) {
                // A cell shows one value: a reference gives the cell it meets (or its only cell),
                // an array its first element.
                result = CVFormulaOperation.dereference(book, sheetIndex, result, 0, 0);
            }
            // A reference to an empty cell shows 0.
            return result == null ? Double.valueOf(0) : result;
        } catch (FunctionException e) {
            // A function error keeps its own code; any other runtime failure becomes #VALUE!.
            return CVErr.getErr(e.getErrorType());
        } catch (java.io.UnsupportedEncodingException e) {
            return CVErr.getErr((byte) 2);
        } catch (RuntimeException e) {
            return CVErr.getErr((byte) 2);
        } finally {
            CVFormulaOperation.setCurrentCell(saved[0], saved[1], saved[2], saved[3] != 0);
            depth--;
        }
    }

    private Object run(byte[] formula, int sheet, int row, int col, boolean arrayFormula) throws UnsupportedEncodingException {
        CVByteReadWriter rd = new CVByteReadWriter(book, formula);
        // The first short is the byte length of the tokens. Bytes past it hold data such as array
        // constants and MemArea areas, read in token order through content.
        int end = rd.readShort() + 2;
        CVByteReadWriter content = null;
        if (end < formula.length) {
            byte[] rest = new byte[formula.length - end];
            System.arraycopy(formula, end, rest, 0, rest.length);
            content = new CVByteReadWriter(book, rest);
        }
        ArrayDeque<Object> stack = new ArrayDeque<>();
        // These limits wrap the relative offsets of shared-formula references.
        CVRange limits = book.getReferenceLimits();
        while (rd.getPos() < end) {
            byte ptg = rd.readByte();
            if (ptg >= PTG_ADD && ptg <= PTG_RANGE) {
                // The right operand is on top of the stack, so it is popped first.
                Object b = stack.pop();
                Object a = stack.pop();
                stack.push(binary(ptg, a, b, sheet));
                continue;
            }
            switch (ptg) {
                case PTG_UPLUS:
                    stack.push(number(stack.pop(), sheet));
                    continue;
                case PTG_UMINUS: {
                    Object v = number(stack.pop(), sheet);
                    // Unary minus passes an error through unchanged; text is converted first, so
                    // -"3" goes through number().
                    stack.push(v instanceof Double ? Double.valueOf(-(Double) v) : v);
                    continue;
                }
                case PTG_PERCENT: {
                    Object v = number(stack.pop(), sheet);
                    // 50% gives 0.5.
                    stack.push(v instanceof Double ? Double.valueOf((Double) v / 100) : v);
                    continue;
                }
                case PTG_PAREN:
                    continue;
                case PTG_MISSARG:
                    stack.push(MissArg.MISS_ARG);
                    continue;
                case PTG_STR: {
                    int length = rd.readShort();
                    // The length counts bytes.
                    stack.push(rd.readString(length, "UTF-16LE"));
                    continue;
                }
                case PTG_ERR:
                    stack.push(CVErr.getErr(com.tf.spreadsheet.doc.CellValue.toErrorCode(rd.readByte())));
                    continue;
                case PTG_BOOL:
                    stack.push(Boolean.valueOf(rd.readBool()));
                    continue;
                case PTG_INT:
                    // readShort is unsigned, so integer constants run from 0 to 65535.
                    stack.push(Double.valueOf(rd.readShort()));
                    continue;
                case PTG_NUM:
                    stack.push(Double.valueOf(rd.readDouble()));
                    continue;
                case PTG_ATTR: {
                    int type = rd.readByteToInt();
                    // Type 0x04 is followed by a count and then count*2+2 more bytes, which are
                    // skipped. Every other type has 2 bytes, and type 0x10 also applies basic
                    // function 4 to the value on top of the stack.
                    if (type == 0x04) {
                        rd.movePos(rd.readShort() * 2 + 2);
                    } else {
                        rd.movePos(2);
                        if (type == 0x10) {
                            stack.push(callFunction(book.getFunctionTable().getBasicFunction(4),
                                    new Object[] {stack.pop()}, sheet, row, col, arrayFormula));
                        }
                    }
                    continue;
                }
                case PTG_EXP:
                case PTG_TBL:
                    // These tokens are skipped over and push #N/A.
                    rd.movePos(8);
                    stack.push(CVErr.getErr((byte) 6));
                    continue;
                default:
                    break;
            }
            byte base = PtgManager.getBaseId(ptg);
            switch (base) {
                case PTG_ARRAY:
                    // The token's own bytes are skipped; the values come from the content data.
                    rd.movePos(7);
                    stack.push(readArray(content));
                    break;
                case PTG_FUNC: {
                    int index = rd.readShort();
                    Function f = book.getFunctionTable().getBasicFunction(index);
                    // A fixed-argument function takes the minimum count that its table entry
                    // gives.
                    int n = book.getFunctionTable().getMinParamCount(index, null);
                    stack.push(callFunction(f, pop(stack, n), sheet, row, col, arrayFormula));
                    break;
                }
                case PTG_FUNC_VAR: {
                    // The argument count is the low 7 bits of the byte.
                    int n = rd.readByteToInt() & 0x7F;
                    int index = rd.readShort();
                    Object[] args = pop(stack, n);
                    Function f;
                    // For a user-defined call, the first argument names the function, and only the
                    // other arguments are passed to it.
                    if (index == CVFunctionTable.USER_DEFINED && n > 0 && args[0] instanceof CVExternName) {
                        f = book.getFunctionTable().getFunction(((CVExternName) args[0]).getName());
                        Object[] rest = new Object[n - 1];
                        System.arraycopy(args, 1, rest, 0, rest.length);
                        args = rest;
                    } else {
                        f = book.getFunctionTable().getBasicFunction(index);
                    }
                    stack.push(callFunction(f, args, sheet, row, col, arrayFormula));
                    break;
                }
                case PTG_NAME:
                    // The stored index counts from 1, while the name table counts from 0.
                    stack.push(name(rd.readShort() - 1, sheet, row, col));
                    break;
                case PTG_NAME_X:
                    // Java evaluates the arguments left to right, so the first short read becomes
                    // the first argument.
                    stack.push(book.getExternName(rd.readShort(), rd.readShort()));
                    break;
                case PTG_REF: {
                    CVRange r = new CVRange();
                    rd.readRef(r);
                    stack.push(r);
                    break;
                }
                case PTG_AREA: {
                    CVRange r = new CVRange();
                    rd.readArea(r);
                    stack.push(r);
                    break;
                }
                case PTG_REF_N: {
                    CVRange r = new CVRange();
                    rd.readRefN(r, row, col, limits);
                    stack.push(r);
                    break;
                }
                case PTG_AREA_N: {
                    CVRange r = new CVRange();
                    rd.readAreaN(r, row, col, limits);
                    stack.push(r);
                    break;
                }
                case PTG_REF3D: {
                    CVRange3D r = new CVRange3D();
                    rd.readRef3d(r);
                    // A 3D reference whose XTI entry is unknown has no sheets, so it gives #REF!.
                    stack.push(r.getFirstSheet() < 0 ? CVErr.getErr((byte) 3) : r);
                    break;
                }
                case PTG_AREA3D: {
                    CVRange3D r = new CVRange3D();
                    rd.readArea3d(r);
                    stack.push(r.getFirstSheet() < 0 ? CVErr.getErr((byte) 3) : r);
                    break;
                }
                case PTG_REF_ERR:
                    // Each skip width matches the writer's layout: 8 bytes for two ints, 16 for
                    // four ints, and the 3D forms add the 2-byte XTI index.
                    rd.movePos(8);
                    stack.push(CVErr.getErr((byte) 3));
                    break;
                case PTG_AREA_ERR:
                    rd.movePos(16);
                    stack.push(CVErr.getErr((byte) 3));
                    break;
                case PTG_REF_ERR3D:
                    rd.movePos(10);
                    stack.push(CVErr.getErr((byte) 3));
                    break;
                case PTG_AREA_ERR3D:
                    rd.movePos(18);
                    stack.push(CVErr.getErr((byte) 3));
                    break;
                case PTG_MEM_AREA:
                case PTG_MEM_ERR:
                case PTG_MEM_NO_MEM:
                    rd.movePos(4);
                    rd.readShort();
                    // Reading the areas moves the content cursor past them, so a later array
                    // constant reads its own data.
                    if (base == PTG_MEM_AREA && content != null) {
                        readAreaFromContentArray(book, ptg, sheet, content);
                    }
                    break;
                case PTG_MEM_FUNC:
                case PTG_MEM_AREA_N:
                case PTG_MEM_NO_MEM_N:
                    rd.readShort();
                    break;
                default:
                    // An unknown token ends the evaluation with #VALUE!, since its length cannot
                    // be known.
                    return CVErr.getErr((byte) 2);
            }
            if (stack.peek() instanceof CVRange) {
                // the formulas in the cells referred to that wait to be computed are computed first
                book.getFormulaManager().calcUncalculated(sheet, (CVRange) stack.peek());
            }
        }
        // An empty stack gives null, which calculate turns into 0.
        return stack.isEmpty() ? null : stack.pop();
    }

    private static Object[] pop(ArrayDeque<Object> stack, int n) {
        Object[] args = new Object[n];
        for (int i = n - 1; i >= 0; i--) {
            // Arguments are filled from the last one back because the last argument is on top of
            // the stack; when the stack runs short, the missing leading arguments become MISS_ARG.
            args[i] = stack.isEmpty() ? MissArg.MISS_ARG : stack.pop();
        }
        return args;
    }

    private Object readArray(CVByteReadWriter content) throws UnsupportedEncodingException {
        if (content == null) {
            return CVErr.getErr((byte) 2);
        }
        // Counts are stored one less than the real size, so a stored 0 gives 1 column. Every
        // element takes 9 bytes (type byte plus 8) except text, which takes a type byte, a short
        // byte length and then that many bytes.
        int cols = content.readByteToInt() + 1;
        int rows = content.readShort() + 1;
        Object[][] a = new Object[rows][cols];
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < cols; j++) {
                int type = content.readByteToInt();
                if (type == 0x01) {
                    a[i][j] = Double.valueOf(content.readDouble());
                } else if (type == 0x02) {
                    a[i][j] = content.readString(content.readShort(), "UTF-16LE");
                } else if (type == 0x04) {
                    a[i][j] = Boolean.valueOf(content.readBool());
                    content.movePos(7);
                } else if (type == 0x10) {
                    a[i][j] = CVErr.getErr(com.tf.spreadsheet.doc.CellValue.toErrorCode(content.readByte()));
                    content.movePos(7);
                } else {
                    content.movePos(8);
                }
            }
        }
        return a;
    }

    private Object name(int index, int sheet, int row, int col) {
        DefinedName n = book.getNameTable().get(index);
        if (n == null || n.getFormula() == null) {
            return CVErr.getErr((byte) 4);
        }
        // A global name is evaluated on the formula's sheet, and a sheet-level name on its own
        // sheet. Evaluating it as an array formula keeps a reference as a reference.
        int s = n.isGlobal() ? sheet : n.getSheetIndex();
        return calculate(n.getFormula(), s, row, col, true);
    }

    private Object callFunction(Function f, Object[] args, int sheet, int row, int col, boolean arrayFormula) {
        if (f == null) {
            // An unknown function gives #NAME?.
            return CVErr.getErr((byte) 4);
        }
        for (int i = 0; i < args.length; i++) {
            Object a = args[i];
            int paramClass = f.getParamClass(i);
            // A parameter of class 1 on a function that is not an array operator takes one value,
            // so a reference becomes the cell it meets, and an empty cell becomes 0.
            if (paramClass == 1 && !f.isArrayOperator() && (a instanceof CVRange || a instanceof CVRegion)) {
                // a reference where one value is wanted gives the value of its cell in the formula's row or column
                Object v = CVFormulaOperation.dereference(book, sheet, a, 0, 0);
                args[i] = v == null ? Double.valueOf(0) : v;
            } else if (paramClass == 2 && a instanceof CVRange) {
                // A CVRange passed to a parameter of class 2 is replaced by what the two-argument
                // dereference of the whole range gives.
                args[i] = CVFormulaOperation.dereference(book, sheet, (CVRange) a);
            }
            // Under policy 1, a left-out argument gets the function's default. A default that is a
            // FunctionException ends the call with that error's code.
            if (args[i] instanceof MissArg && f.getMissArgPolicy(i) == 1) {
                Object m = f.getMissArg(i);
                if (m instanceof FunctionException) {
                    return CVErr.getErr(((FunctionException) m).getErrorType());
                }
                args[i] = m;
            }
        }
        try {
            CVFormulaOperation.setCurrentCell(sheet, row, col, arrayFormula);
            Object r = f.calculate(book, args, sheet, 0, 0, row, col, (byte) 1, arrayFormula);
            // A NaN or infinite result becomes #NUM!.
            if (r instanceof Double && (((Double) r).isNaN() || ((Double) r).isInfinite())) {
                return CVErr.getErr((byte) 5);
            }
            return r;
        } catch (FunctionException e) {
            return CVErr.getErr(e.getErrorType());
        }
    }

    // ---- operators

    private Object value(Object o, int sheet) {
        // A reference or an array is reduced to one value, and a left-out argument counts as empty
        // (null).
        if (o instanceof CVRange || o instanceof CVRegion || o instanceof Object[][]) {
            return CVFormulaOperation.dereference(book, sheet, o, 0, 0);
        }
        return o instanceof MissArg ? null : o;
    }

    /** The value as a Double, or its IErr. */
    private Object number(Object o, int sheet) {
        // An empty value gives 0, TRUE gives 1 and FALSE gives 0, so TRUE+1 gives 2. Text goes to
        // CVFuncUtility.parseNumber, and a runtime failure there gives #VALUE!.
        Object v = value(o, sheet);
        if (v instanceof IErr) {
            return v;
        }
        if (v == null) {
            return Double.valueOf(0);
        }
        if (v instanceof Double) {
            return v;
        }
        if (v instanceof Number) {
            return ((Number) v).doubleValue();
        }
        if (v instanceof Boolean) {
            return (Boolean) v ? 1.0 : 0.0;
        }
        try {
            return CVFuncUtility.parseNumber(book, v.toString());
        } catch (RuntimeException e) {
            return CVErr.getErr((byte) 2);
        }
    }

    private static String text(Object v) {
        // An empty value joins as "", a number through NumberDigits and a logical through
        // LogicalValues.
        if (v == null) {
            return "";
        }
        if (v instanceof Double) {
            return new NumberDigits((Double) v, false).toText();
        }
        if (v instanceof Boolean) {
            return LogicalValues.toString((Boolean) v);
        }
        return v.toString();
    }

    private Object binary(byte op, Object a, Object b, int sheet) {
        switch (op) {
            // The reference operators work on the references themselves and do not read cell
            // values.
            case PTG_RANGE:
                return rangeOf(a, b);
            case PTG_UNION: {
                CVRegion r = new CVRegion();
                addTo(r, a);
                addTo(r, b);
                return r;
            }
            case PTG_ISECT:
                return intersection(a, b);
            default:
                break;
        }
        if (op == PTG_CONCAT) {
            // An error in the left operand takes precedence over one in the right.
            Object x = value(a, sheet);
            Object y = value(b, sheet);
            if (x instanceof IErr) {
                return x;
            }
            if (y instanceof IErr) {
                return y;
            }
            return text(x) + text(y);
        }
        if (op >= PTG_LT && op <= PTG_NE) {
            Object x = value(a, sheet);
            Object y = value(b, sheet);
            if (x instanceof IErr) {
                return x;
            }
            if (y instanceof IErr) {
                return y;
            }
            int c = compare(x, y);
            switch (op) {
                case PTG_LT: return c < 0;
                case PTG_LE: return c <= 0;
                case PTG_EQ: return c == 0;
                case PTG_GE: return c >= 0;
                case PTG_GT: return c > 0;
                // The default branch covers the one comparison operator left in the range.
                default: return c != 0;
            }
        }
        // The left operand is converted and checked first, so its error wins even when the right
        // operand also fails.
        Object x = number(a, sheet);
        if (x instanceof IErr) {
            return x;
        }
        Object y = number(b, sheet);
        if (y instanceof IErr) {
            return y;
        }
        double p = (Double) x;
        double q = (Double) y;
        double r;
        switch (op) {
            case PTG_ADD: r = p + q; break;
            case PTG_SUB: r = p - q; break;
            case PTG_MUL: r = p * q; break;
            case PTG_DIV:
                // Dividing by 0 gives #DIV/0!.
                if (q == 0) {
                    return CVErr.getErr((byte) 1);
                }
                r = p / q;
                break;
            case PTG_POWER:
                // 0^0 gives #NUM!.
                if (p == 0 && q == 0) {
                    return CVErr.getErr((byte) 5);
                }
                r = Math.pow(p, q);
                break;
            default:
                return CVErr.getErr((byte) 2);
        }
        // Results Java cannot represent become #NUM!; for example, Math.pow(-8, 0.5) is NaN.
        return Double.isNaN(r) || Double.isInfinite(r) ? CVErr.getErr((byte) 5) : Double.valueOf(r);
    }

    /** Compares as the comparison operators do: numbers < text < logicals; text ignores case. */
    private static int compare(Object x, Object y) {
        // An empty side takes the empty value of the other side's kind: "" for text, FALSE for a
        // logical and 0 otherwise.
        if (x == null) {
            x = y instanceof String ? "" : y instanceof Boolean ? Boolean.FALSE : Double.valueOf(0);
        }
        if (y == null) {
            y = x instanceof String ? "" : x instanceof Boolean ? Boolean.FALSE : Double.valueOf(0);
        }
        // Numbers rank 0, text 1, and everything else last, so 5 < "a" is true and "z" < TRUE is
        // true whatever the values are.
        int kx = x instanceof Double ? 0 : x instanceof String ? 1 : 2;
        int ky = y instanceof Double ? 0 : y instanceof String ? 1 : 2;
        if (kx != ky) {
            return kx - ky;
        }
        if (kx == 0) {
            return Double.compare((Double) x, (Double) y);
        }
        if (kx == 1) {
            return ((String) x).compareToIgnoreCase((String) y);
        }
        return Boolean.compare((Boolean) x, (Boolean) y);
    }

    private static void addTo(CVRegion r, Object o) {
        if (o instanceof CVRegion) {
            r.addAll((CVRegion) o);
        } else if (o instanceof CVRange) {
            r.add((CVRange) o);
        } else {
            // Any operand that is not a reference throws; calculate turns that into #VALUE!.
            throw new FunctionException((byte) 2);
        }
    }

    private static Object rangeOf(Object a, Object b) {
        if (a instanceof IErr) {
            return a;
        }
        if (b instanceof IErr) {
            return b;
        }
        if (!(a instanceof CVRange) || !(b instanceof CVRange)) {
            return CVErr.getErr((byte) 2);
        }
        // The result is built on a copy of a, not on a itself.
        CVRange r = ((CVRange) a).copy();
        r.union((CVRange) b);
        return r;
    }

    private static Object intersection(Object a, Object b) {
        if (!(a instanceof CVRange) || !(b instanceof CVRange)) {
            return CVErr.getErr((byte) 2);
        }
        // The first operand only supplies the object that setIntersection fills in.
        CVRange r = ((CVRange) a).copy();
        r.setIntersection((CVRange) a, (CVRange) b);
        // Ranges that do not overlap leave an inverted range, which gives #NULL!.
        if (r.getRow1() > r.getRow2() || r.getCol1() > r.getCol2()) {
            return CVErr.getErr((byte) 0);
        }
        return r;
    }
}
