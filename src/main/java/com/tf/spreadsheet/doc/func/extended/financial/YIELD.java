/*
 * Finds the yield of a security with periodic coupons by searching for the rate at which its
 * modelled price equals the given price. get converts the cell arguments and passes them to the
 * static yield method. yield checks them, builds a fresh YIELD instance and calls setParams, which
 * caches coupon-period values in the transient fields. A Bisect solver then calls func on that
 * instance again and again. func reads the cached values, so setParams must run before any call to
 * func.
 */
package com.tf.spreadsheet.doc.func.extended.financial;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import com.tf.spreadsheet.doc.CalcContext;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.MissArg;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.standard.financial.Bisect;
import com.tf.spreadsheet.doc.func.standard.financial.LinearFunction;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

public class YIELD extends Function implements LinearFunction {
	private static final int[] paramClasses = {3, 3, 3, 3, 3, 3, 3};
	private static final int[] realParamClasses = {1, 1, 1, 1, 1, 1, 1};

	/** 定期利付債の利回り  */
	public YIELD() {
		setparamDefIndex((byte) 59);
		setParamTypeIndex((byte) 1);
		formatChangePolicy = 1;
	}

	/**
	 * setParams fills these argument copies; m_Par holds the price argument pr, which func
	 * subtracts so that func's root is the yield.
	 */
	double m_Settlement;
	double m_Maturity;
	double m_Rate;
	double m_Par;
	double m_Redemption;
	int m_Frequency;
	int m_Basis;

	//fields for calculation.
	transient double m_Dsc;
	transient double m_E;
	transient double m_N;
	transient double m_A;

	/**
	 * Returns the value of the function. Returns the yield on a
	 * security that pays periodic interest.
	 *
	 * @param settlement the settlement date of the security
	 * @param maturity the maturity date
	 * @param rate the annual coupon rate
	 * @param pr the price per $100 face value
	 * @param redemption the redemption value per $100 face value
	 * @param frequency the coupon payments per year
	 * @param basis the day count basis
	 * @throws FunctionException if error parameters occurs
	 */
	 public static double yield(boolean offsetForLeapYear, double settlement, double maturity, double rate, double pr, double redemption, int frequency, int basis)
	 	throws FunctionException {

		 	// A zero coupon rate is accepted here, but the redemption value must be positive; each
		 	// rejected argument raises the same FunctionException type.
		 	if ((rate < 0) || (redemption <= 0)) {
	    	throw new FunctionException((byte) 5);
	    }

	    if (frequency != 1 && frequency != 2 && frequency != 4) {
	    	throw new FunctionException((byte) 5);
	    }

	    if ((basis < 0) || basis>4) {
        	throw new FunctionException((byte) 5);
	    }

	    // Dates are cut down to whole-day serials, so any fractional time of day is dropped before
	    // the coupon helpers in setParams see them.
	    settlement = Math.floor(settlement);
	    maturity   = Math.floor(maturity);

	    // A new instance for each call keeps the cached coupon values local to this one
	    // calculation, so separate YIELD calls share no solver state.
	    YIELD func = new YIELD();
	    func.setParams(offsetForLeapYear,settlement, maturity, rate, pr, redemption, frequency,  basis);
	    Bisect bisect = new Bisect(func);
	    // The solver is given bounds 0.0 and 5.0 and a minimum error of 1e-7; it then solves from
	    // the range that getInitialRange reports.
	    bisect.setMin(0.0);
	    bisect.setMax(5.0);
	    bisect.setMinError(1.0e-7);
	    try {
	      double[] initialRange = bisect.getInitialRange();
	      return bisect.getSolution(initialRange[0], initialRange[1]);
	    } catch (Bisect.NonComputableException e) {
			// If the solver cannot reach a solution, the result is the same argument error as the
			// checks above.
			throw new FunctionException((byte) 5);
	    }
	 }

    @Override
    public double func(double yld) {
	    // x1 is the coupon for one period per 100 face, and x2 is the fraction of the current
	    // period left before the next coupon. Example: rate 0.05 and frequency 2 give x1 = 2.5;
	    // m_Dsc 90 and m_E 180 give x2 = 0.5.
	    double x1 = 100.0 * (this.m_Rate / this.m_Frequency);
	    double x2 = m_Dsc/m_E;
	    double x3 = m_Redemption / Math.pow((1.0 + yld/this.m_Frequency), m_N - 1.0 + x2);
	    double x4 = 0.0;
	    double x5=0.0;

	    // Each coupon j is discounted over (j-1)+x2 periods. With m_N 2 and x2 0.5 the exponents
	    // are 0.5 and 1.5, and at yld 0 the sum x4 is 2 × 2.5 = 5.
	    for (int j = 1; j<=m_N; j++) {
	      x5=(j-1)+x2;
	      x4 += 100.0 * this.m_Rate / this.m_Frequency / Math.pow((1.0 + yld/this.m_Frequency), x5);
	    }

	    // The result is the discounted value, minus the accrued interest x1*(m_A/m_E), minus the
	    // price. With m_A 90 the example gives redemption + 5 - 1.25 - pr at yld 0.
	    return (x3+x4-x1*(m_A/m_E)-this.m_Par);
    }

    @Override
    protected final Object get(CalcContext calc, Object[] param,
    		int iCol, int iRow, int iBookEx, int i, int j, byte type, boolean isArray){
    	try{
    		DoubleParamConverter converter = getExtendedDoubleParamConverter(calc);
    		converter.init(iCol, iRow, iBookEx, 0, 0);

    		double settlement = converter.getDoubleValue(param[0]);
        // Only settlement is range-checked here; the other arguments are checked inside yield.
        if (settlement < 0)
          throw new FunctionException((byte) 5);
    		double maturity = converter.getDoubleValue(param[1]);
    		double rate = converter.getDoubleValue(param[2]);
    		double pr = converter.getDoubleValue(param[3]);
    		double redemption = converter.getDoubleValue(param[4]);
    		int frequency = intValue(converter.getDoubleValue(param[5]));
    		int basis;
    		// basis is optional: it is read only when a seventh argument is present and is not a
    		// MissArg placeholder.
    		if(param.length == 7 && !(param[6] instanceof MissArg)){
	    		basis = intValue(Double.valueOf(converter.getDoubleValue(param[6])));
    		}else{
    			//Excelはbasisが省略される場合は 0
    			basis = 0;
    		}

    		double res = YIELD.yield(calc.getCalcOptions().isOffsetForLeapYear(),
    				settlement,
    				maturity,
    				rate,
    				pr,
    				redemption,
    				frequency,
    				basis);
    		return new Double(res);
    	}catch(FunctionException e){
    		return new CVErr(e.getErrorType());
    	}catch(Throwable e){
    		CategoryLog.error(LogCategory.CALC, e.getMessage(), e);
    		return new CVErr((byte) 2);
    	}
    }

    @Override
    @SuppressFBWarnings("EI_EXPOSE_REP")
    public int[] getParamClasses() {
            // This returns the shared static array itself, so callers must not change its
            // contents.
            return paramClasses;
    }

    @Override
    @SuppressFBWarnings("EI_EXPOSE_REP")
    public int[] getRealParamClasses() {
            return realParamClasses;
    }

    @Override
    public int getReturnClass() {
            return 1;
    }

    public void setParams(boolean offsetForLeapYear, double settlement, double maturity, double rate, double  pr, double redemption, int frequency, int basis) throws FunctionException {
	    this.m_Settlement =settlement;
	    this.m_Maturity= maturity;
	    this.m_Rate=rate;
	    this.m_Par = pr;
	    this.m_Redemption=redemption;
	    this.m_Frequency=frequency;
	    this.m_Basis = basis;

	    // All four helpers get the same floored dates, frequency and basis. Any FunctionException
	    // they throw passes through yield and becomes an error value in get.
	    this.m_Dsc = COUPDAYSNC.coupdaysnc(offsetForLeapYear,this.m_Settlement, this.m_Maturity, this.m_Frequency, this.m_Basis);
	    this.m_E = COUPDAYS.coupdays(offsetForLeapYear,this.m_Settlement, this.m_Maturity, this.m_Frequency, this.m_Basis);
	    this.m_N = COUPNUM.coupnum(offsetForLeapYear, this.m_Settlement, this.m_Maturity, this.m_Frequency, this.m_Basis);
	    this.m_A = COUPDAYBS.coupdaybs(offsetForLeapYear, this.m_Settlement, this.m_Maturity, this.m_Frequency, this.m_Basis);
    }
}
