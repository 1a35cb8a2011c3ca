package com.tf.spreadsheet.doc.formula;

/**
 * Classifies formula token ids. The reference and function tokens come in three classes:
 * reference (base id), value (base + 0x20) and array (base + 0x40).
 */
public final class PtgManager implements PtgTokens {
    private PtgManager() {
    }

    /**
     * The class offset of a classed token: 0 for the reference class (0x24), 0x20 for the value
     * class (0x44) and 0x40 for the array class (0x64); adding a base id gives that token in the
     * same class.
     */
    public static byte getPtgBase(byte ptg) {
        return ptg >= 0x20 ? (byte) ((ptg & 0x60) - 0x20) : 0;
    }

    /** The reference-class id of a classed token (0x44 and 0x64 give 0x24). */
    public static byte getBaseId(byte ptg) {
        return ptg >= 0x20 ? (byte) ((ptg & 0x1F) | 0x20) : ptg;
    }

    private static boolean is(byte ptg, byte base) {
        return ptg >= 0x20 && getBaseId(ptg) == base;
    }

    public static boolean isPtgBinaryOper(byte p) { return p >= PTG_ADD && p <= PTG_RANGE; }
    public static boolean isPtgReferenceOper(byte p) { return p >= PTG_ISECT && p <= PTG_RANGE; }
    public static boolean isPtgUnaryOper(byte p) { return p >= PTG_UPLUS && p <= PTG_PERCENT; }
    /** Operators: binary, unary and percent. */
    public static boolean isPtgOper(byte p) { return p >= PTG_ADD && p <= PTG_PERCENT; }
    public static boolean isPtgConstant(byte p) {
        return p == PTG_STR || p == PTG_ERR || p == PTG_BOOL || p == PTG_INT || p == PTG_NUM || isPtgArray(p)
                || p == PTG_MISSARG;
    }
    public static boolean isPtgExp(byte p) { return p == PTG_EXP; }
    public static boolean isPtgArray(byte p) { return is(p, PTG_ARRAY); }
    public static boolean isPtgFunc(byte p) { return is(p, PTG_FUNC); }
    public static boolean isPtgFuncVar(byte p) { return is(p, PTG_FUNC_VAR); }
    public static boolean isPtgName(byte p) { return is(p, PTG_NAME); }
    public static boolean isPtgRef(byte p) { return is(p, PTG_REF); }
    public static boolean isPtgArea(byte p) { return is(p, PTG_AREA); }
    public static boolean isPtgMem(byte p) { return isPtgMemArea(p) || isPtgMemErr(p) || isPtgMemNoMem(p) || isPtgMemFunc(p); }
    public static boolean isPtgMemArea(byte p) { return is(p, PTG_MEM_AREA); }
    public static boolean isPtgMemErr(byte p) { return is(p, PTG_MEM_ERR); }
    public static boolean isPtgMemNoMem(byte p) { return is(p, PTG_MEM_NO_MEM); }
    public static boolean isPtgMemFunc(byte p) { return is(p, PTG_MEM_FUNC); }
    public static boolean isPtgRefErr(byte p) { return is(p, PTG_REF_ERR); }
    public static boolean isPtgAreaErr(byte p) { return is(p, PTG_AREA_ERR); }
    public static boolean isPtgRefN(byte p) { return is(p, PTG_REF_N); }
    public static boolean isPtgAreaN(byte p) { return is(p, PTG_AREA_N); }
    public static boolean isPtgMemAreaN(byte p) { return is(p, PTG_MEM_AREA_N); }
    public static boolean isPtgMemNoMemN(byte p) { return is(p, PTG_MEM_NO_MEM_N); }
    public static boolean isPtgNameX(byte p) { return is(p, PTG_NAME_X); }
    public static boolean isPtgExternName(byte p) { return isPtgNameX(p); }
    public static boolean isPtgRef3d(byte p) { return is(p, PTG_REF3D); }
    public static boolean isPtgArea3d(byte p) { return is(p, PTG_AREA3D); }
    public static boolean isPtgRefErr3d(byte p) { return is(p, PTG_REF_ERR3D); }
    public static boolean isPtgAreaErr3d(byte p) { return is(p, PTG_AREA_ERR3D); }
}
