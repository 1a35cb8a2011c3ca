package com.tf.spreadsheet.doc.func;

import com.tf.spreadsheet.doc.Book;
import com.tf.spreadsheet.doc.CalcContext;
import com.tf.spreadsheet.doc.Context;
import com.tf.spreadsheet.doc.CalcEnvironment;
import com.tf.spreadsheet.doc.Calculator;
import com.tf.spreadsheet.doc.DocAccess;
import com.tf.spreadsheet.doc.DocumentContext;
import com.tf.spreadsheet.doc.FormulaContext;
import com.tf.spreadsheet.doc.SheetContext;
import com.tf.spreadsheet.doc.Workbook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.MissArg;

/**
 * A worksheet function. A subclass computes its result in one get method; the book is passed
 * under the context type that method names. The int arguments of get are: the sheet index, the
 * row and the column of the element being computed within an array result, and the row and the
 * column of the formula's cell; the byte is the operand class the result should have and the
 * boolean tells an array formula.
 */
public abstract class Function {
    public static final Object MISS_ARG_AS_OMITTED = MissArg.MISS_ARG;
    public static final Double MISS_ARG_AS_ZERO = Double.valueOf(0);
    public static final Double MISS_ARG_AS_ONE = Double.valueOf(1);
    public static final Boolean MISS_ARG_AS_FALSE = Boolean.FALSE;
    public static final Boolean MISS_ARG_AS_TRUE = Boolean.TRUE;
    public static final FunctionException MISS_ARG_AS_VALUE_ERR = new FunctionException((byte) 2);
    public static final FunctionException MISS_ARG_AS_NUM_ERR = new FunctionException((byte) 5);
    public static final FunctionException MISS_ARG_AS_N_A_ERR = new FunctionException((byte) 6);

    /** Marks a get overload that the function does not implement. */
    private static final Object UNDEFINED = new Object();

    /** 1: a missing argument is replaced by getMissArg; 2: it is passed on as MissArg. */
    protected byte missArgPolicy = 1;
    /** What a missing argument becomes (see the MISS_ARG_AS_ constants). */
    protected Object missArg = MISS_ARG_AS_OMITTED;
    /** Whether the result takes the number format of the arguments (1) or keeps the cell's (0). */
    protected int formatChangePolicy;

    private byte paramDefIndex;
    private byte paramTypeIndex;

    // ---- the result

    /**
     * Computes the function: each get overload is tried in turn until the one the subclass
     * implements answers.
     */
    public Object calculate(Workbook book, Object[] params, int sheetIndex, int arrayRow, int arrayCol,
                            int row, int col, byte resultClass, boolean arrayFormula) {
        Object r = get(book, params, sheetIndex, arrayRow, arrayCol, row, col, resultClass, arrayFormula);
        if (r != UNDEFINED) return r;
        r = get((Book) book, params, sheetIndex, arrayRow, arrayCol, row, col, resultClass, arrayFormula);
        if (r != UNDEFINED) return r;
        r = get((CalcContext) book, params, sheetIndex, arrayRow, arrayCol, row, col, resultClass, arrayFormula);
        if (r != UNDEFINED) return r;
        r = get((CalcEnvironment) book, params, sheetIndex, arrayRow, arrayCol, row, col, resultClass, arrayFormula);
        if (r != UNDEFINED) return r;
        r = get((Calculator) book, params, sheetIndex, arrayRow, arrayCol, row, col, resultClass, arrayFormula);
        if (r != UNDEFINED) return r;
        r = get((DocAccess) book, params, sheetIndex, arrayRow, arrayCol, row, col, resultClass, arrayFormula);
        if (r != UNDEFINED) return r;
        r = get((DocumentContext) book, params, sheetIndex, arrayRow, arrayCol, row, col, resultClass, arrayFormula);
        if (r != UNDEFINED) return r;
        r = get((FormulaContext) book, params, sheetIndex, arrayRow, arrayCol, row, col, resultClass, arrayFormula);
        if (r != UNDEFINED) return r;
        r = get((Context) book, params, sheetIndex, arrayRow, arrayCol, row, col, resultClass, arrayFormula);
        if (r != UNDEFINED) return r;
        SheetContext sheet = book.getSheet(sheetIndex);
        r = sheet == null ? UNDEFINED : get(sheet, params, sheetIndex, arrayRow, arrayCol, row, col, resultClass, arrayFormula);
        return r == UNDEFINED ? new CVErr((byte) 4) : r;
    }

    protected Object get(Workbook book, Object[] params, int a, int b, int c, int d, int e, byte f, boolean g) {
        return UNDEFINED;
    }

    protected Object get(Book book, Object[] params, int a, int b, int c, int d, int e, byte f, boolean g) {
        return UNDEFINED;
    }

    protected Object get(CalcContext book, Object[] params, int a, int b, int c, int d, int e, byte f, boolean g) {
        return UNDEFINED;
    }

    protected Object get(CalcEnvironment book, Object[] params, int a, int b, int c, int d, int e, byte f, boolean g) {
        return UNDEFINED;
    }

    protected Object get(Calculator book, Object[] params, int a, int b, int c, int d, int e, byte f, boolean g) {
        return UNDEFINED;
    }

    protected Object get(DocAccess book, Object[] params, int a, int b, int c, int d, int e, byte f, boolean g) {
        return UNDEFINED;
    }

    protected Object get(DocumentContext book, Object[] params, int a, int b, int c, int d, int e, byte f, boolean g) {
        return UNDEFINED;
    }

    protected Object get(FormulaContext book, Object[] params, int a, int b, int c, int d, int e, byte f, boolean g) {
        return UNDEFINED;
    }

    protected Object get(Context book, Object[] params, int a, int b, int c, int d, int e, byte f, boolean g) {
        return UNDEFINED;
    }

    protected Object get(SheetContext sheet, Object[] params, int a, int b, int c, int d, int e, byte f, boolean g) {
        return UNDEFINED;
    }

    // ---- parameter classes: 1 value, 2 array, 3 reference, others as the function needs

    public abstract int[] getParamClasses();

    /** The classes the arguments really take; the parameter classes unless a function differs. */
    public int[] getRealParamClasses() {
        return getParamClasses();
    }

    /** The class of argument i; the last class repeats for further arguments. */
    public int getParamClass(int i) {
        int[] c = getParamClasses();
        if (c == null || c.length == 0) {
            return 1;
        }
        return c[Math.min(i, c.length - 1)];
    }

    public int getRealParamClass(int i) {
        int[] c = getRealParamClasses();
        if (c == null || c.length == 0) {
            return getParamClass(i);
        }
        return c[Math.min(i, c.length - 1)];
    }

    /** 1 value, 2 array, 3 reference. */
    public int getReturnClass() {
        return 1;
    }

    /** Whether the function works on whole arrays (such as SUM) rather than single values. */
    public boolean isArrayOperator() {
        return false;
    }

    public boolean isArrayOperand() {
        return false;
    }

    public boolean isPositionCalculatable() {
        return false;
    }

    public boolean isPositionDependent() {
        return false;
    }

    public boolean isReferenceValuable() {
        return true;
    }

    public boolean mustIgnoreSelfRef() {
        return false;
    }

    public boolean mustAlwaysRecalc() {
        return false;
    }

    public boolean addResultRangeForRecalc() {
        return false;
    }

    /** The space the result of an array formula takes, from its arguments. */
    public Object[][] getResultArraySpace(Object[] params) {
        return new Object[1][1];
    }

    public byte getMissArgPolicy(int index) {
        return missArgPolicy;
    }

    /** What a missing argument i becomes. */
    public Object getMissArg(int index) {
        return missArg;
    }

    public int getFormatChangePolicy() {
        return formatChangePolicy;
    }

    public final void setparamDefIndex(byte index) {
        paramDefIndex = index;
    }

    public final byte getParamDefIndex() {
        return paramDefIndex;
    }

    public final void setParamTypeIndex(byte index) {
        paramTypeIndex = index;
    }

    public final byte getParamTypeIndex() {
        return paramTypeIndex;
    }

    // ---- helpers

    /** The value truncated toward zero. */
    public static int intValue(Double d) {
        return (int) d.doubleValue();
    }

    public static int intValue(double d) {
        return (int) d;
    }

    public static long longValue(Double d) {
        return (long) d.doubleValue();
    }

    public static long longValue(double d) {
        return (long) d;
    }

    private static Book bookOf(Object context) {
        if (context instanceof Book) {
            return (Book) context;
        }
        if (context instanceof SheetContext) {
            return ((SheetContext) context).getBook();
        }
        throw new IllegalArgumentException("no book: " + context);
    }

    protected DoubleParamConverter getDoubleParamConverter(Object context) {
        return new DoubleParamConverter(bookOf(context), 0, 0);
    }

    protected DoubleParamConverter getExtendedDoubleParamConverter(Object context) {
        return new DoubleParamConverter(bookOf(context), 0, 1);
    }

    protected DoubleArrayParamConverter getDoubleArrayParamConverter(Object context) {
        return new DoubleArrayParamConverter(bookOf(context), 0, 0);
    }

    protected DoubleArrayParamConverter getExtendedDoubleArrayParamConverter(Object context) {
        return new DoubleArrayParamConverter(bookOf(context), 0, 1);
    }

    protected StringParamConverter getStringParamConverter(Object context) {
        return new StringParamConverter(bookOf(context), 0, 0);
    }

    protected LogicalParamConverter getLogicalParamConverter(Object context) {
        return new LogicalParamConverter(bookOf(context), 0, 0);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName();
    }
}
