package com.tf.spreadsheet.doc.func;

import com.tf.spreadsheet.doc.Book;

/**
 * Converts arguments to numbers by rules chosen per kind of value. A mask holds four bits for each
 * kind, in the order skip, convert, error, user-defined value: strings 0x1..0x8, numbers
 * 0x10..0x80, logicals 0x100..0x800, errors 0x1000..0x8000, references 0x10000..0x80000, arrays
 * 0x100000..0x800000, empty cells 0x1000000..0x8000000 and missing arguments
 * 0x10000000..0x80000000. The external mask applies to values given directly, the internal one
 * to values inside references and arrays. A kind a given mask leaves out keeps its default rule.
 */
public class NumberParamConverter extends ParamConverter {
    /** Direct values: text is read as a number, logicals count, errors are errors. */
    public static final int DEFAULT_EXTERNAL = 0x2 | 0x20 | 0x200 | 0x4000 | 0x20000 | 0x200000 | 0x2000000 | 0x20000000;
    /** Values in references and arrays: text, logicals and empty cells are skipped. */
    public static final int DEFAULT_INTERNAL = 0x1 | 0x20 | 0x100 | 0x4000 | 0x20000 | 0x200000 | 0x1000000 | 0x20000000;

    protected int m_externalMask;
    protected int m_internalMask;
    protected boolean m_isMultiSheetCalc;
    protected final boolean m_isRegionCalc;
    protected final boolean m_isOldRegionCalc;

    protected boolean m_isStrValue1;
    protected boolean m_isExternalStrError;
    protected boolean m_isInternalStrError;
    protected byte m_stringErr = 2;
    protected double m_stringUserDefinedValue;
    protected byte m_numberErr = 2;
    protected double m_numberUserDefinedValue;
    protected byte m_logicalErr = 2;
    protected double m_logicalUserDefinedValue;
    protected boolean m_isErrorValue1;
    protected double m_errorUserDefindValue;
    protected byte m_refErr = 2;
    protected double m_refUserDefinedValue;
    protected byte m_arrayErr = 2;
    protected double m_arrayUserDefinedValue;
    protected boolean m_isEmptyValue1;
    protected byte m_emptyErr = 2;
    protected double m_emptyUserDefinedValue;
    protected boolean m_isMissArgValue1;
    protected byte m_missArgErr = 2;
    protected double m_missArgUserDefinedValue;

    public NumberParamConverter(Book book, int sheetNum, int functionLocale, boolean isMultiSheetCalc,
                                boolean isRegionCalc, boolean isOldRegionCalc) {
        super(book, sheetNum, functionLocale);
        m_isMultiSheetCalc = isMultiSheetCalc;
        m_isRegionCalc = isRegionCalc;
        m_isOldRegionCalc = isOldRegionCalc;
        initDefaultProperties();
    }

    /** Takes the kinds that mask sets and the defaults for the others. */
    static int combine(int mask, int defaults) {
        int r = 0;
        for (int shift = 0; shift < 32; shift += 4) {
            int kind = 0xF << shift;
            r |= ((mask & kind) != 0 ? mask : defaults) & kind;
        }
        return r;
    }

    /** Sets the sheet of the formula and the masks (0 for the defaults). */
    public void init(int sheetNum, int externalMask, int internalMask) {
        m_sheetNum = sheetNum;
        initDefaultProperties();
        m_externalMask = combine(externalMask, DEFAULT_EXTERNAL);
        m_internalMask = combine(internalMask, DEFAULT_INTERNAL);
    }

    protected void initDefaultProperties() {
        m_externalMask = DEFAULT_EXTERNAL;
        m_internalMask = DEFAULT_INTERNAL;
        m_isStrValue1 = false;
        m_isExternalStrError = true;
        m_isInternalStrError = false;
        m_isErrorValue1 = false;
        m_isEmptyValue1 = false;
        m_isMissArgValue1 = false;
    }

    public void setExternalStringError(boolean b) {
        m_isExternalStrError = b;
    }

    /** Whether text is an error both given directly and in references. */
    public void setStringError(boolean b) {
        m_isExternalStrError = b;
        m_isInternalStrError = b;
    }

    /** Whether 3D references read all their sheets. */
    public void setMultiSheetCalc(boolean b) {
        m_isMultiSheetCalc = b;
    }

    public void setInternalStringError(boolean b) {
        m_isInternalStrError = b;
    }

    /** Whether a missing argument counts as 1 (else 0). */
    public void setMissArgValueTo1(boolean b) {
        m_isMissArgValue1 = b;
    }

    /** Sets the user-defined value of each kind whose user-defined bit mask holds. */
    public void setUserDefinedValue(int mask, byte value) {
        if ((mask & 0x8) != 0) m_stringUserDefinedValue = value;
        if ((mask & 0x80) != 0) m_numberUserDefinedValue = value;
        if ((mask & 0x800) != 0) m_logicalUserDefinedValue = value;
        if ((mask & 0x8000) != 0) m_errorUserDefindValue = value;
        if ((mask & 0x80000) != 0) m_refUserDefinedValue = value;
        if ((mask & 0x800000) != 0) m_arrayUserDefinedValue = value;
        if ((mask & 0x8000000) != 0) m_emptyUserDefinedValue = value;
        if ((mask & 0x80000000) != 0) m_missArgUserDefinedValue = value;
    }
}
