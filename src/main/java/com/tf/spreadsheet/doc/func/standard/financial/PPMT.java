/*
 * Computes PPMT as the level payment less its interest part, both taken from IPMT, so period
 * checks and error code 5 come from IPMT.ipmt. Arguments are read as in IPMT, with fv and type
 * defaulting to 0.
 */
package com.tf.spreadsheet.doc.func.standard.financial;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import com.tf.spreadsheet.doc.Workbook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.MissArg;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * PPMT: the principal part of payment per: the payment less its interest part (see IPMT).
 */
public class PPMT extends Function {
    private static final int[] paramClasses = {1};

    public PPMT() {
        setparamDefIndex((byte) 1);
        setParamTypeIndex((byte) 1);
    }

    public static double ppmt(double rate, double per, double nper, double pv, double fv, int type) throws FunctionException {
        // type is reduced to 0 or 1 before both calls, so they use the same timing: type 2 acts as
        // 1.
        type = type != 0 ? 1 : 0;
        // With rate 0.01, nper 12, pv 1200, per 1 and type 0, the payment is about -106.62 and the
        // interest is -12, so the principal is about -94.62.
        return IPMT.pmt(rate, nper, pv, fv, type) - IPMT.ipmt(rate, per, nper, pv, fv, type);
    }

    @Override
    protected final Object get(Workbook book, Object[] params, int sheet, int arrayRow, int arrayCol, int row,
                               int col, byte resultClass, boolean arrayFormula) {
        try {
            DoubleParamConverter c = getDoubleParamConverter(book);
            c.init(sheet, arrayRow, arrayCol);
            double fv = params.length > 4 && !(params[4] instanceof MissArg) ? c.getDoubleValue(params[4]) : 0;
            int type = params.length > 5 && !(params[5] instanceof MissArg) ? intValue(c.getDoubleValue(params[5])) : 0;
            return Double.valueOf(ppmt(c.getDoubleValue(params[0]), c.getDoubleValue(params[1]),
                    c.getDoubleValue(params[2]), c.getDoubleValue(params[3]), fv, type));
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
