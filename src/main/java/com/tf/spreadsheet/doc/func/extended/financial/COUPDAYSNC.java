package com.tf.spreadsheet.doc.func.extended.financial;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import com.tf.spreadsheet.doc.DocumentContext;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.MissArg;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.standard.financial.DateUtil;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

public class COUPDAYSNC extends Function {

	/** 함수 파라미터들의 클래스 리스트 */
	private static final int[] paramClasses = { 3, 3, 3, 3 };

	/** 실제 함수 파라미터들의 클래스 리스트 */
	private static final int[] realParamClasses = { 1, 1, 1, 1 };

	/** 생성자 */
	public COUPDAYSNC() {
		super();
		setparamDefIndex((byte) 63);
		setParamTypeIndex((byte) 1);
		formatChangePolicy = 1;
	}

	/**
	 * COUPDAYSNC : Returns the number of days from the settlement date to the next coupon date.
	 * Syntax: COUPDAYSNC(settlement, maturity, frequency, [basis])
	 * 
	 * @param usePrecision1900 일자 계산에 적용할 1888 버그처리 유무
	 * @param settlement 결제일
	 * @param maturity 만기일
	 * @param frequency 이자지급 빈도
	 * @param basis 일자계산 방법
	 * @return 결제일부터 다음쿠폰지급일까지의 일수
	 * @throws FunctionException 예외
	 */
	public static double coupdaysnc(boolean usePrecision1900, double settlement, double maturity, int frequency,
			int basis) throws FunctionException {

		// These checks run before flooring, so same-day dates with different time fractions pass
		// here. COUPPCD rejects them once the values are floored.
		if (frequency != 1 && frequency != 2 && frequency != 4)
			throw new FunctionException((byte) 5);

		if (basis < 0 || basis > 4)
			throw new FunctionException((byte) 5);

		if (settlement >= maturity)
			throw new FunctionException((byte) 5);

		// Time-of-day fractions are dropped so that only whole days count.
		settlement = Math.floor(settlement);
		maturity = Math.floor(maturity);

		double ncd = COUPNCD.coupncd(usePrecision1900, settlement, maturity, frequency, basis);
		// Days are counted from settlement forward to the next coupon date, the reverse direction
		// of COUPDAYBS.
		return DateUtil.getInterval(usePrecision1900, settlement, ncd, basis);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected final Object get(DocumentContext context, Object[] operands, int col, int row, int sheet_number, int rowCount,
			int columnCount, byte cellType, boolean returnBoolean) {
		Object value = null;
		try {
			DoubleParamConverter dpc = getExtendedDoubleParamConverter(context);
			dpc.init(col, row, sheet_number, 0, 0);
			double settlement = dpc.getDoubleValue(operands[0]);
			double maturity = dpc.getDoubleValue(operands[1]);
			int frequency = intValue(dpc.getDoubleValue(operands[2]));
			// basis defaults to 0 when the fourth operand is absent or MissArg. frequency and
			// basis are converted through intValue before validation.
			int basis = (operands.length == 4 && !(operands[3] instanceof MissArg)) ? intValue(Double.valueOf(dpc.getDoubleValue(operands[3])))
			    : 0;
			value = new Double(coupdaysnc(context.getOptions().isUsePrecision1900(), settlement, maturity, frequency, basis));
		} catch (FunctionException e) {
			// A FunctionException keeps its error type. Any other failure is logged and becomes
			// error type 2.
			value = new CVErr(e.getErrorType());
		} catch (Throwable e) {
			CategoryLog.log(LogCategory.CALC, e.getMessage(), e);

			value = new CVErr((byte) 2);
		}
		return value;
	}

	/**
	 * Returns the class lists of function parameters.
	 */
	@Override
	@SuppressFBWarnings(value = "EI_EXPOSE_REP")
	public int[] getParamClasses() {
		// The shared static array is returned directly and must not be modified by callers.
		return paramClasses;
	}

	/**
	 * Returns the class lists of real function parameters.
	 */
	@Override
	@SuppressFBWarnings(value = "EI_EXPOSE_REP")
	public int[] getRealParamClasses() {
		return realParamClasses;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getReturnClass() {
		return 1;
	}
}
