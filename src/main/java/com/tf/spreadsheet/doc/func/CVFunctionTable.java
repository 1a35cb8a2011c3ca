/*
 * Maps worksheet functions between their BIFF numbers, names, argument limits and computing
 * classes. All of this comes from one static table, which the private constructor reads once into
 * two hash maps. byNumber holds only rows with a number of zero or more, while byName holds every
 * row, so add-in rows are reached by name alone and report USER_DEFINED as their number. Function
 * objects are built by reflection on first request and cached by class name, so each class has at
 * most one cached instance, shared by all users of the singleton.
 */
package com.tf.spreadsheet.doc.func;

import java.util.HashMap;
import java.util.Locale;

/**
 * The worksheet functions by their BIFF function number (and by name), with their argument counts
 * and the classes that compute them. Functions without a class give #NAME? when computed.
 */
public final class CVFunctionTable {
    /** The number of the user-defined (add-in) function, whose first argument names it. */
    public static final int USER_DEFINED = 255;

    /**
     * This package prefix is joined with the relative class names of the fifth column, so
     * "basic.math.SUM" loads com.tf.spreadsheet.doc.func.basic.math.SUM.
     */
    private static final String P = "com.tf.spreadsheet.doc.func.";

    /** {number, name, min args, max args, class} */
    private static final Object[][] TABLE = {
        {0, "COUNT", 0, 30, null},
        {1, "IF", 2, 3, null},
        {2, "ISNA", 1, 1, null},
        {3, "ISERROR", 1, 1, null},
        {4, "SUM", 0, 30, "basic.math.SUM"},
        {5, "AVERAGE", 1, 30, null},
        {6, "MIN", 1, 30, null},
        {7, "MAX", 1, 30, null},
        {8, "ROW", 0, 1, "standard.lookup.ROW"},
        {9, "COLUMN", 0, 1, "standard.lookup.COLUMN"},
        {10, "NA", 0, 0, "standard.info.NA"},
        {11, "NPV", 2, 30, null},
        {12, "STDEV", 1, 30, "standard.statistical.STDS"},
        {13, "DOLLAR", 1, 2, "standard.text.DOLLAR"},
        {14, "FIXED", 1, 3, "standard.text.FIXED"},
        {15, "SIN", 1, 1, "standard.math.SIN"},
        {16, "COS", 1, 1, "standard.math.COS"},
        {17, "TAN", 1, 1, "standard.math.TAN"},
        {18, "ATAN", 1, 1, "standard.math.ATAN"},
        {19, "PI", 0, 0, "standard.math.PI"},
        {20, "SQRT", 1, 1, null},
        {21, "EXP", 1, 1, "basic.math.EXP"},
        {22, "LN", 1, 1, "basic.math.LN"},
        {23, "LOG10", 1, 1, "basic.math.LOG10"},
        {24, "ABS", 1, 1, "basic.math.ABS"},
        {25, "INT", 1, 1, "standard.math.INT"},
        {26, "SIGN", 1, 1, "standard.math.SIGN"},
        {27, "ROUND", 2, 2, "basic.math.ROUND"},
        {28, "LOOKUP", 2, 3, "basic.lookup.LOOKUP"},
        {29, "INDEX", 2, 4, "basic.lookup.INDEX"},
        {30, "REPT", 2, 2, null},
        {31, "MID", 3, 3, null},
        {32, "LEN", 1, 1, null},
        {33, "VALUE", 1, 1, null},
        {34, "TRUE", 0, 0, "standard.logical.TRUE"},
        {35, "FALSE", 0, 0, "standard.logical.FALSE"},
        {36, "AND", 1, 30, null},
        {37, "OR", 1, 30, null},
        {38, "NOT", 1, 1, null},
        {39, "MOD", 2, 2, "basic.math.MOD"},
        {48, "TEXT", 2, 2, null},
        {56, "PV", 3, 5, null},
        {57, "FV", 3, 5, null},
        {58, "NPER", 3, 5, null},
        {59, "PMT", 3, 5, null},
        {60, "RATE", 3, 6, null},
        {63, "RAND", 0, 0, "standard.math.RAND"},
        {64, "MATCH", 2, 3, "basic.lookup.MATCH"},
        {65, "DATE", 3, 3, null},
        {66, "TIME", 3, 3, null},
        {67, "DAY", 1, 1, null},
        {68, "MONTH", 1, 1, null},
        {69, "YEAR", 1, 1, null},
        {74, "NOW", 0, 0, null},
        {75, "AREAS", 1, 1, "standard.lookup.AREAS"},
        {76, "ROWS", 1, 1, "standard.lookup.ROWS"},
        {77, "COLUMNS", 1, 1, "standard.lookup.COLUMNS"},
        {78, "OFFSET", 3, 5, "basic.lookup.OFFSET"},
        {83, "TRANSPOSE", 1, 1, "standard.lookup.TRANSPOSE"},
        {86, "TYPE", 1, 1, "standard.info.TYPE"},
        {97, "ATAN2", 2, 2, "standard.math.ATAN2"},
        {98, "ASIN", 1, 1, "standard.math.ASIN"},
        {99, "ACOS", 1, 1, "standard.math.ACOS"},
        {100, "CHOOSE", 2, 30, "standard.lookup.CHOOSE"},
        {101, "HLOOKUP", 3, 4, "basic.lookup.HLOOKUP"},
        {102, "VLOOKUP", 3, 4, "basic.lookup.VLOOKUP"},
        {105, "ISREF", 1, 1, "standard.info.ISREF"},
        {109, "LOG", 1, 2, "standard.math.LOG"},
        {112, "LOWER", 1, 1, "standard.text.LOWER"},
        {113, "UPPER", 1, 1, null},
        {115, "LEFT", 1, 2, "standard.text.LEFT"},
        {116, "RIGHT", 1, 2, null},
        {117, "EXACT", 2, 2, "standard.text.EXACT"},
        {118, "TRIM", 1, 1, null},
        {124, "FIND", 2, 3, "standard.text.FIND"},
        {127, "ISTEXT", 1, 1, "standard.info.ISTEXT"},
        {131, "N", 1, 1, "standard.info.N"},
        {148, "INDIRECT", 1, 2, "standard.lookup.INDIRECT"},
        {163, "MDETERM", 1, 1, "standard.math.MDETERM"},
        {164, "MINVERSE", 1, 1, "standard.math.MINVERSE"},
        {165, "MMULT", 2, 2, "standard.math.MMULT"},
        {167, "IPMT", 4, 6, "standard.financial.IPMT"},
        {168, "PPMT", 4, 6, "standard.financial.PPMT"},
        {183, "PRODUCT", 0, 30, "standard.math.PRODUCT"},
        {184, "FACT", 1, 1, "standard.math.FACT"},
        {212, "ROUNDUP", 2, 2, "standard.math.ROUNDUP"},
        {213, "ROUNDDOWN", 2, 2, "standard.math.ROUNDDOWN"},
        {219, "ADDRESS", 2, 5, "standard.lookup.ADDRESS"},
        {228, "SUMPRODUCT", 1, 30, "standard.math.SUMPRODUCT"},
        {229, "SINH", 1, 1, "standard.math.SINH"},
        {230, "COSH", 1, 1, "standard.math.COSH"},
        {231, "TANH", 1, 1, "standard.math.TANH"},
        {232, "ASINH", 1, 1, "standard.math.ASINH"},
        {233, "ACOSH", 1, 1, "standard.math.ACOSH"},
        {234, "ATANH", 1, 1, "standard.math.ATANH"},
        {271, "GAMMALN", 1, 1, "standard.statistical.GAMMALN"},
        {276, "COMBIN", 2, 2, "standard.math.COMBIN"},
        {279, "EVEN", 1, 1, "standard.math.EVEN"},
        {285, "FLOOR", 2, 2, "basic.math.FLOOR"},
        {288, "CEILING", 2, 2, "standard.math.CEILING"},
        {298, "ODD", 1, 1, "standard.math.ODD"},
        {303, "SUMXMY2", 2, 2, "standard.math.SUMXMY2"},
        {304, "SUMX2MY2", 2, 2, "standard.math.SUMX2MY2"},
        {305, "SUMX2PY2", 2, 2, "standard.math.SUMX2PY2"},
        {314, "STEYX", 2, 2, "standard.statistical.STEYX"},
        {321, "SUMSQ", 0, 30, "standard.math.SUMSQ"},
        {337, "POWER", 2, 2, "basic.math.POWER"},
        {342, "RADIANS", 1, 1, "standard.math.RADIANS"},
        {343, "DEGREES", 1, 1, "standard.math.DEGREES"},
        {353, "NUMBERSTRING", 2, 2, "standard.text.NUMBERSTRING"},
        {354, "ROMAN", 1, 2, "standard.math.ROMAN"},
        // add-in functions, called through USER_DEFINED with their name
        {-1, "COUPDAYBS", 3, 4, "extended.financial.COUPDAYBS"},
        {-1, "COUPDAYS", 3, 4, "extended.financial.COUPDAYS"},
        {-1, "COUPDAYSNC", 3, 4, "extended.financial.COUPDAYSNC"},
        {-1, "COUPNCD", 3, 4, "extended.financial.COUPNCD"},
        {-1, "COUPNUM", 3, 4, "extended.financial.COUPNUM"},
        {-1, "COUPPCD", 3, 4, "extended.financial.COUPPCD"},
        {-1, "CUMIPMT", 6, 6, "extended.financial.CUMIPMT"},
        {-1, "CUMPRINC", 6, 6, "extended.financial.CUMPRINC"},
        {-1, "DISC", 4, 5, "extended.financial.DISC"},
        {-1, "DOLLARDE", 2, 2, "extended.financial.DOLLARDE"},
        {-1, "DOLLARFR", 2, 2, "extended.financial.DOLLARFR"},
        {-1, "DURATION", 5, 6, "extended.financial.DURATION"},
        {-1, "EFFECT", 2, 2, "extended.financial.EFFECT"},
        {-1, "FVSCHEDULE", 2, 2, "extended.financial.FVSCHEDULE"},
        {-1, "INTRATE", 4, 5, "extended.financial.INTRATE"},
        {-1, "MDURATION", 5, 6, "extended.financial.MDURATION"},
        {-1, "NOMINAL", 2, 2, "extended.financial.NOMINAL"},
        {-1, "ODDFPRICE", 8, 9, "extended.financial.ODDFPRICE"},
        {-1, "PRICE", 6, 7, "extended.financial.PRICE"},
        {-1, "PRICEDISC", 4, 5, "extended.financial.PRICEDISC"},
        {-1, "PRICEMAT", 5, 6, "extended.financial.PRICEMAT"},
        {-1, "RECEIVED", 4, 5, "extended.financial.RECEIVED"},
        {-1, "TBILLEQ", 3, 3, "extended.financial.TBILLEQ"},
        {-1, "TBILLPRICE", 3, 3, "extended.financial.TBILLPRICE"},
        {-1, "TBILLYIELD", 3, 3, "extended.financial.TBILLYIELD"},
        {-1, "XIRR", 2, 3, "extended.financial.XIRR"},
        {-1, "XNPV", 3, 3, "extended.financial.XNPV"},
        {-1, "YIELD", 6, 7, "extended.financial.YIELD"},
        {-1, "YIELDDISC", 4, 5, "extended.financial.YIELDDISC"},
        {-1, "YIELDMAT", 5, 6, "extended.financial.YIELDMAT"},
        {-1, "YEARFRAC", 2, 3, "extended.date.YEARFRAC"},
        {-1, "ISEVEN", 1, 1, "extended.info.ISEVEN"},
        {-1, "ISODD", 1, 1, "extended.info.ISODD"},
        {-1, "GCD", 1, 29, "extended.math.GCD"},
        {-1, "LCM", 1, 29, "extended.math.LCM"},
        {-1, "MROUND", 2, 2, "extended.math.MROUND"},
        {-1, "MULTINOMIAL", 1, 29, "extended.math.MULTINOMIAL"},
        {-1, "QUOTIENT", 2, 2, "extended.math.QUOTIENT"},
        {-1, "RANDBETWEEN", 2, 2, "extended.math.RANDBETWEEN"},
        {-1, "SERIESSUM", 4, 4, "extended.math.SERIESSUM"},
    };

    /**
     * Eager singleton built when the class loads; building it only fills the two maps, and no
     * function class is loaded yet.
     */
    private static final CVFunctionTable INSTANCE = new CVFunctionTable();

    /**
     * Rows with a BIFF number of zero or more, keyed by that number.
     */
    private final HashMap<Integer, Object[]> byNumber = new HashMap<>();
    /**
     * Every row, keyed by its name as TABLE writes it in upper case. Lookups upper-case the name
     * with Locale.ROOT first, so "sum" and "Sum" both find the SUM row.
     */
    private final HashMap<String, Object[]> byName = new HashMap<>();
    /**
     * Created functions keyed by class name string; it is only read and written inside the
     * synchronized instance method.
     */
    private final HashMap<String, Function> instances = new HashMap<>();

    private CVFunctionTable() {
        for (Object[] e : TABLE) {
            // Rows numbered -1 are add-in functions. They are kept out of byNumber, so a number
            // lookup never finds them and the many -1 rows do not replace one another under one
            // key.
            if ((Integer) e[0] >= 0) {
                byNumber.put((Integer) e[0], e);
            }
            // A later row with the same name would replace an earlier one here.
            byName.put((String) e[1], e);
        }
    }

    public static CVFunctionTable getInstance() {
        return INSTANCE;
    }

    /**
     * An unknown row and a row whose class column is null both give null, so callers treat them
     * alike. Synchronized so that two threads asking at the same time cannot both create and store
     * an instance.
     */
    private synchronized Function instance(Object[] e) {
        if (e == null || e[4] == null) {
            return null;
        }
        String cls = (String) e[4];
        Function f = instances.get(cls);
        if (f == null) {
            try {
                // The class is found by name at run time; setAccessible lets a class whose
                // no-argument constructor is not public still be created.
                java.lang.reflect.Constructor<?> c = Class.forName(P + cls).getDeclaredConstructor();
                c.setAccessible(true);
                f = (Function) c.newInstance();
                instances.put(cls, f);
            } catch (ReflectiveOperationException | LinkageError ex) {
                // A missing class, a class with no no-argument constructor, a constructor that
                // throws, or a linkage failure all give null. Nothing is cached, so the next call
                // tries again.
                return null;
            }
        }
        return f;
    }

    /** The function of the BIFF number, or null when it is not computed. */
    public Function getBasicFunction(int number) {
        // Example: 4 gives the SUM instance, 0 (COUNT) gives null because its class column is
        // null, and 255 gives null because no row carries that number.
        return instance(byNumber.get(number));
    }

    /** The function of the name (upper or lower case), or null. */
    public Function getFunction(String name) {
        // A name lookup also finds add-in rows, so "gcd" gives the GCD instance although GCD has
        // no BIFF number.
        return name == null ? null : instance(byName.get(name.toUpperCase(Locale.ROOT)));
    }

    public String getBasicFunctionName(int number) {
        Object[] e = byNumber.get(number);
        // An unknown number gives the text "#NAME?" rather than null. Add-in names never come from
        // here, since their rows are not in byNumber.
        return e == null ? "#NAME?" : (String) e[1];
    }

    /** The name of the function as formula text shows it. */
    public String getDefaultFunctionName(int number) {
        // Gives the same result as getBasicFunctionName for every number.
        return getBasicFunctionName(number);
    }

    /** The BIFF number of the name; USER_DEFINED for an add-in function, -1 for none. */
    public int getFunctionNumber(String name) {
        Object[] e = byName.get(name.toUpperCase(Locale.ROOT));
        if (e == null) {
            return -1;
        }
        int n = (Integer) e[0];
        // Example: "ROUND" gives 27, "yearfrac" gives 255 because its row is numbered -1, and
        // "FOO" gives -1.
        return n < 0 ? USER_DEFINED : n;
    }

    public int getMinParamCount(int number, String name) {
        // A given name wins over the number, which lets add-in functions that all share
        // USER_DEFINED be told apart. For example, getMinParamCount(255, "CUMIPMT") gives 6.
        Object[] e = name != null ? byName.get(name.toUpperCase(Locale.ROOT)) : byNumber.get(number);
        // An unknown function has a minimum of 0 arguments.
        return e == null ? 0 : (Integer) e[2];
    }

    public int getMaxParamCount(int number, String name) {
        Object[] e = name != null ? byName.get(name.toUpperCase(Locale.ROOT)) : byNumber.get(number);
        // An unknown function has a maximum of 30 arguments, the same upper limit that many rows
        // carry.
        return e == null ? 30 : (Integer) e[3];
    }

    /** Whether the number takes a fixed count of arguments (a tFunc rather than a tFuncVar token). */
    public boolean isFixed(int number) {
        Object[] e = byNumber.get(number);
        // The Integer columns are compared with equals, so ROUND (2, 2) is fixed and IF (2, 3) is
        // not. Unknown numbers and add-in functions are never fixed, because they are not in
        // byNumber.
        return e != null && e[2].equals(e[3]);
    }

    public boolean isKnown(String name) {
        // Checks byName, so add-in names count as known; a known name can still have no class and
        // give null from getFunction.
        return byName.containsKey(name.toUpperCase(Locale.ROOT));
    }
}
