/*
 * Works out the yearly yield of a discounted security in closed form from its price and redemption
 * value. get reads four required cell arguments and an optional basis, then passes them to the
 * static yielddisc. yielddisc checks the arguments, floors the dates and scales the gain over
 * price by the length of the day-count year divided by the holding period.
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
import com.tf.spreadsheet.doc.func.standard.financial.DateUtil;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

public class YIELDDISC extends Function {
	private static final int[] paramClasses = {3, 3, 3, 3, 3};
	private static final int[] realParamClasses = {1, 1, 1, 1, 1};

	/**
	 * 割引債の利回り
	 */
	public YIELDDISC() {
		setparamDefIndex((byte) 27);
		setParamTypeIndex((byte) 1);
		formatChangePolicy = 1;
	}

	public static double yielddisc(boolean offsetForLeapYear,double settlement, double maturity, double price, double redemption, int basis)
			throws FunctionException {

		// Both price and redemption must be strictly positive; a zero price would otherwise be a
		// divisor in the yield formula.
		if ((price <= 0) || (redemption <= 0))
	    	throw new FunctionException((byte) 5);

	    if ((basis < 0) || basis>4)
	      throw new FunctionException((byte) 5);

	    settlement = Math.floor(settlement);
	    maturity   = Math.floor(maturity);

		// Settlement is checked after flooring, so a value such as -0.5 becomes -1 and is
		// rejected.
		if (settlement < 0)
			throw new FunctionException((byte) 5);

		// Equal dates are rejected too, so the holding period is at least one day serial.
		if (settlement >= maturity)
			throw new FunctionException((byte) 5);

		double daysPerYear = DateUtil.getDaysPerYear(offsetForLeapYear, settlement, maturity, basis);
		double interval = DateUtil.getInterval(offsetForLeapYear, settlement, maturity, basis);
		// Example: price 98, redemption 100, daysPerYear 360 and interval 90 give 360 / 90 × (2 /
		// 98) ≈ 0.0816.
		double yield = daysPerYear / interval * ((redemption - price) / price);

		return yield;
	 }

	@Override
	protected final Object get(CalcContext calc, Object[] param,
			int iCol, int iRow, int iBookEx, int i, int j, byte type, boolean isArray){
		try{
			DoubleParamConverter converter = getExtendedDoubleParamConverter(calc);
			converter.init(iCol, iRow, iBookEx, 0, 0);

			double settlement = converter.getDoubleValue(param[0]);
			double maturity = converter.getDoubleValue(param[1]);
			double price = converter.getDoubleValue(param[2]);
			double redemption = converter.getDoubleValue(param[3]);
			int basis;
    	// When the fifth argument is missing or is a MissArg placeholder, basis falls back to 0.
    	if(param.length == 5 && !(param[4] instanceof MissArg)){
	    	basis = intValue(Double.valueOf(converter.getDoubleValue(param[4])));
    	}else{
    		//Excelはbasisが省略される場合は０
    		basis = 0;
    	}

			double res = YIELDDISC.yielddisc(calc.getCalcOptions().isOffsetForLeapYear(),
					settlement,
					maturity,
					price,
					redemption,
					basis);
			return new Double(res);
		}catch(FunctionException e){
			return new CVErr(e.getErrorType());
	  }catch(Throwable e){
			// Unexpected failures are logged and turned into a generic error value instead of
			// propagating.
			CategoryLog.error(LogCategory.CALC, e.getMessage(), e);
			return new CVErr((byte) 2);
		}
	}

	@Override
	@SuppressFBWarnings("EI_EXPOSE_REP")
	public int[] getParamClasses() {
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
}
