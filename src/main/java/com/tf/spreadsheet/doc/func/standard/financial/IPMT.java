/*
 * Computes IPMT from the annuity formulas. pmt gives the level payment, fv gives the balance after
 * the periods already paid, and the interest part is that balance times the rate. The type is
 * reduced to 0 or 1 first, and fv and type default to 0 when missing. PPMT reuses pmt and ipmt.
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
 * IPMT: the interest part of payment per of a loan with rate, nper periods, present value pv,
 * future value fv, paid at the end (type 0) or the start (type 1) of each period.
 */
public class IPMT extends Function {
    private static final int[] paramClasses = {1};

    public IPMT() {
        setparamDefIndex((byte) 1);
        setParamTypeIndex((byte) 1);
    }

    /** The payment of each period (PMT). */
    public static double pmt(double rate, double nper, double pv, double fv, int type) {
        if (rate == 0) {
            // With no interest, the payment spreads pv plus fv evenly: pv 1200, fv 0 and nper 12
            // give -100.
            return -(pv + fv) / nper;
        }
        double f = Math.pow(1 + rate, nper);
        // A payment at the start of the period (type 1) is smaller by the factor 1 + rate.
        return -(rate * (fv + pv * f)) / ((1 + rate * type) * (f - 1));
    }

    /** The future value after n periods (FV). */
    public static double fv(double rate, double n, double pmt, double pv, int type) {
        if (rate == 0) {
            return -(pv + pmt * n);
        }
        double f = Math.pow(1 + rate, n);
        return -(pv * f + pmt * (1 + rate * type) * (f - 1) / rate);
    }

    public static double ipmt(double rate, double per, double nper, double pv, double fv, int type) throws FunctionException {
        // The period must lie in 1..nper and nper must be positive; otherwise the result is error
        // code 5.
        if (per < 1 || per > nper || nper <= 0) {
            throw new FunctionException((byte) 5);
        }
        type = type != 0 ? 1 : 0;
        // A first payment at the start of a period carries no interest, since nothing has accrued
        // yet.
        if (type == 1 && per == 1) {
            return 0;
        }
        double pmt = pmt(rate, nper, pv, fv, type);
        // Interest of period per accrues on the balance left after per - 1 payments. With rate
        // 0.01, nper 12, pv 1200 and type 0, period 1 takes fv over 0 periods, which is -1200,
        // times 0.01: -12.
        double ipmt = fv(rate, per - 1, pmt, pv, type) * rate;
        if (type == 1) {
            // For payments at the start of a period, the interest is discounted by one period.
            ipmt /= (1 + rate);
        }
        return ipmt;
    }

    @Override
    protected final Object get(Workbook book, Object[] params, int sheet, int arrayRow, int arrayCol, int row,
                               int col, byte resultClass, boolean arrayFormula) {
        try {
            DoubleParamConverter c = getDoubleParamConverter(book);
            c.init(sheet, arrayRow, arrayCol);
            // fv and type are optional; an absent or missing argument gives 0.
            double fv = params.length > 4 && !(params[4] instanceof MissArg) ? c.getDoubleValue(params[4]) : 0;
            int type = params.length > 5 && !(params[5] instanceof MissArg) ? intValue(c.getDoubleValue(params[5])) : 0;
            return Double.valueOf(ipmt(c.getDoubleValue(params[0]), c.getDoubleValue(params[1]),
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
