/*
 * Works out the yearly yield of a security that pays all its interest at maturity, in closed form.
 * get reads the settlement, maturity, issue, rate and price arguments and an optional basis, then
 * calls the static yieldmat. yieldmat checks them and floors all three dates. It then takes day
 * counts from DateUtil and compares the value paid at maturity with the price plus accrued
 * interest.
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

public class YIELDMAT extends Function {
	private static final int[] paramClasses = {3, 3, 3, 3, 3, 3};
	private static final int[] realParamClasses = {1, 1, 1, 1, 1, 1};

	/**
	 * 満期日払いの利払い有価証券の利回り
	 */
	public YIELDMAT() {
		setparamDefIndex((byte) 53);
		setParamTypeIndex((byte) 1);
		formatChangePolicy = 1;
	}

	public static double yieldmat(boolean offsetForLeapYear,double settlement, double maturity, double issue, double rate, double price, int basis)
			throws FunctionException {

		// Unlike YIELD, a zero rate is rejected here, and the price must be positive because it
		// sits in the denominator of the formula.
		if ((price <= 0) || (rate <= 0))
	    	throw new FunctionException((byte) 5);

	    if ((basis < 0) || basis>4)
	      throw new FunctionException((byte) 5);

	    settlement = Math.floor(settlement);
	    maturity   = Math.floor(maturity);
	    // Issue is floored like the other dates, but nothing checks how it is ordered against
	    // settlement or maturity.
	    issue   = Math.floor(issue);
	    if (settlement >= maturity)
	    	throw new FunctionException((byte) 5);

	    // values for calculation
		double B;	// The number of days in a year
		double DIM;	// The number of days from issue to maturity
		double DSM;	// The number of days from settlement to maturity
		double A;	// The number of days from issue to settlement
		// The year length comes from the span from issue to settlement, while DSM uses the span
		// from settlement to maturity.
		B = DateUtil.getDaysPerYear(offsetForLeapYear,issue,settlement,basis);
		DIM = DateUtil.getInterval(offsetForLeapYear,issue,maturity,basis);
		DSM = DateUtil.getInterval(offsetForLeapYear,settlement,maturity,basis);
		A = DateUtil.getInterval(offsetForLeapYear,issue,settlement,basis);

		double daysForIssueToMaturity;
		daysForIssueToMaturity = DIM;

		double daysForIssueToSettle;
		daysForIssueToSettle = A;

		// The maturity value (100 plus the interest from issue to maturity) is divided by the
		// price plus the interest accrued from issue to settlement. Example: B 360, DIM 360, A
		// 180, rate 0.06 and price 101 give 106 / 104 - 1 ≈ 0.01923.
		double yield = ((100 + ((daysForIssueToMaturity / B) * rate * 100)) / (price + ((daysForIssueToSettle / B) * rate * 100))) - 1;
		// This annualizes the result over the time left to maturity: with DSM 180 and B 360 the
		// example becomes 0.01923 × 2 ≈ 0.0385.
		yield = (B / DSM) * yield;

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
			double issue = converter.getDoubleValue(param[2]);
			double rate = converter.getDoubleValue(param[3]);
			double price = converter.getDoubleValue(param[4]);
			int basis;
	    	// basis is read only when a sixth argument exists and is not a MissArg placeholder;
	    	// otherwise it is 0.
	    	if(param.length == 6 && !(param[5] instanceof MissArg)){
		    	basis = intValue(Double.valueOf(converter.getDoubleValue(param[5])));
	    	}else{
	    		//Excelはbasisが省略される場合は０
	    		basis = 0;
	    	}

			double res = YIELDMAT.yieldmat(calc.getCalcOptions().isOffsetForLeapYear(),
					settlement,
					maturity,
					issue,
					rate,
					price,
					basis);
			return new Double(res);
		}catch(FunctionException e){
			return new CVErr(e.getErrorType());
	  }catch(Throwable e){
			// Any non-FunctionException failure is logged and returned as a generic error value.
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
