/*
 * Computes YEARFRAC: the days between two dates divided by a year length chosen by the basis. Both
 * dates are floored to whole days and put in order. Basis 1 works out its own year length here,
 * while the other bases use DateUtil's day count and year length. The basis defaults to 0 when
 * missing.
 */
package com.tf.spreadsheet.doc.func.extended.date;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import com.tf.spreadsheet.doc.DocumentContext;
import com.tf.spreadsheet.doc.format.DateMath;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.MissArg;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.standard.financial.DateUtil;

/**
 * YEARFRAC: the fraction of a year between two dates under a basis (see DateUtil).
 */
public class YEARFRAC extends Function {
    private static final int[] paramClasses = {1};

    public YEARFRAC() {
        setparamDefIndex((byte) 1);
        setParamTypeIndex((byte) 1);
    }

    private static boolean isLeap(int y) {
        return (y % 4 == 0 && y % 100 != 0) || y % 400 == 0;
    }

    /** ordered: the dates are taken in the order given rather than swapped when reversed. */
    public static double yearfrac(boolean is1904, boolean ordered, double start, double end, int basis)
            throws FunctionException {
        // Bases outside 0..4 and negative serials give error code 5.
        if (basis < 0 || basis > 4 || start < 0 || end < 0) {
            throw new FunctionException((byte) 5);
        }
        start = Math.floor(start);
        end = Math.floor(end);
        // With ordered set, reversed dates give the negative of the forward fraction; otherwise
        // the two dates are swapped.
        if (start > end) {
            if (ordered) {
                return -yearfrac(is1904, false, end, start, basis);
            }
            double t = start;
            start = end;
            end = t;
        }
        // Basis 1 picks the year length three ways. A single year uses 365 or 366. A span of at
        // most 366 days crossing one year end uses 366 only when a 29 February can fall inside it:
        // 2019-12-01 to 2020-03-01 gives 366. A longer span averages the years it touches.
        if (basis == 1) {
            int y1 = DateMath.getYear(is1904, start);
            int y2 = DateMath.getYear(is1904, end);
            double yearLength;
            if (y1 == y2) {
                yearLength = isLeap(y1) ? 366 : 365;
            } else if (end - start <= 366 && y2 == y1 + 1) {
                int m1 = DateMath.getMonth(is1904, start);
                int m2 = DateMath.getMonth(is1904, end);
                boolean leapDay = (isLeap(y1) && m1 <= 2) || (isLeap(y2) && (m2 > 2 || (m2 == 2 && DateMath.getDay(is1904, end) == 29)));
                yearLength = leapDay ? 366 : 365;
            } else {
                // 2019-06-01 to 2021-06-01 touches 2019 to 2021: 1096 days over 3 years, a year
                // length of about 365.33.
                yearLength = (double) (java.time.LocalDate.of(y2 + 1, 1, 1).toEpochDay() - java.time.LocalDate.of(y1, 1, 1).toEpochDay()) / (y2 - y1 + 1);
            }
            return (end - start) / yearLength;
        }
        return DateUtil.getInterval(is1904, start, end, basis) / DateUtil.getDaysPerYear(is1904, start, end, basis);
    }

    @Override
    protected final Object get(DocumentContext context, Object[] params, int sheet, int arrayRow, int arrayCol,
                               int row, int col, byte resultClass, boolean arrayFormula) {
        try {
            DoubleParamConverter c = getExtendedDoubleParamConverter(context);
            c.init(sheet, arrayRow, arrayCol);
            // The basis is read only when a third argument is given and not missing. get always
            // passes ordered as false.
            int basis = params.length > 2 && !(params[2] instanceof MissArg) ? intValue(c.getDoubleValue(params[2])) : 0;
            return Double.valueOf(yearfrac(context.getOptions().isDate1904(), false, c.getDoubleValue(params[0]),
                    c.getDoubleValue(params[1]), basis));
        } catch (FunctionException e) {
            return new CVErr(e.getErrorType());
        } catch (Throwable e) {
            CategoryLog.log(LogCategory.CALC, e.getMessage(), e);
            return new CVErr((byte) 2);
        }
    }

    @Override
    public int[] getParamClasses() {
        return paramClasses.clone();
    }
}
