package com.tf.spreadsheet.doc.func.extended.financial;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import com.tf.spreadsheet.doc.DocumentContext;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.standard.financial.IPMT;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

public class CUMIPMT extends Function {

	/** 함수 파라미터들의 클래스 리스트 */
	private static final int[] paramClasses = {
			3, 3, 3,
			3, 3, 3
	};

	/** 실제 함수 파라미터들의 클래스 리스트 */
	private static final int[] realParamClasses = {
			1, 1, 1,
			1, 1, 1
	};

	/** 생성자 */
	public CUMIPMT() {
		super();
		setparamDefIndex((byte) 64);
		setParamTypeIndex((byte) 1);
		this.formatChangePolicy = 1;
	}

	/**
	 * CUMIPMT
	 * 
	 * @param rate 이자율
	 * @param nper 납입횟수
	 * @param pv 현재가치
	 * @param start 상환시작 시점
	 * @param end 상환종료시점
	 * @param type 이자납입시점
	 * @return 누적이자지급액
	 */
	public static double cumipmt(double rate, int nper, double pv, int start, int end, int type) throws FunctionException {

		// [Precondition] check the invalid arguments
		// rate, nper, pv는 0보다 커야 한다
		if (rate <= 0 || nper <= 0 || pv <= 0)
            throw new FunctionException((byte) 5);

		// start와 end선후가 맞지 않거나 1보다 작은 경우
		if (start < 1 || end < 1 || start > end)
            throw new FunctionException((byte) 5);

		// type는 0또는 1이다
		if (type != 0 && type != 1)
            throw new FunctionException((byte) 5);

		// [result]
		double result = 0d;

		// 시작시점부터 끝시점까지 IPMT계산값을 Sigma한다.
		for (; start <= end; start++) {
			// start serves as the loop counter. Each period's interest comes from IPMT with future
			// value 0. For example, start 13 and end 24 sums 12 periods.
			result += IPMT.ipmt(rate, start, nper, pv, 0, type);
		}
		// start greater than end was rejected above, so at least one period is always summed.
		return result;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected final Object get(DocumentContext context, Object[] operands,
            int col, int row, int sheet_number,
            int rowCount, int columnCount, byte	cellType,
            boolean returnBoolean) {

		Object value = null;
        try {
        	// All six operands are read by position, and none has a default.
        	DoubleParamConverter dpc = getExtendedDoubleParamConverter(context);
            dpc.init(col, row, sheet_number, 0, 0);

            // [Conversion] Function 실행에 필요한 파라미터 변환
            double rate = dpc.getDoubleValue(operands[0]);	// 이자율
            // nper, start, end and type pass through intValue, so the checks in cumipmt see the
            // converted ints.
            int nper = intValue( dpc.getDoubleValue(operands[1])); // 납입횟수
            double pv = dpc.getDoubleValue(operands[2]);	// 현재가치
            int start = intValue( dpc.getDoubleValue(operands[3])); // 상환시작 시점
            int end = intValue( dpc.getDoubleValue(operands[4])); // 상환종료시점
            int type = intValue( dpc.getDoubleValue(operands[5])); // 이자납입시점

            // [Execution]  Function 실행
    		double result = cumipmt(rate, nper, pv, start, end, type);
            value = new Double(result); // [Result] 실행된 Function 결과 반환

		} catch (FunctionException e) {
			// A FunctionException keeps its error type. Any other failure, including a short
			// operand array, is logged and becomes error type 2.
			value = new CVErr(e.getErrorType());
		} catch (Throwable e) {
			CategoryLog.log(LogCategory.CALC, e.getMessage(), e);

			value = new CVErr((byte) 2);
		}
        return value;
	}

	/** {@inheritDoc} */
	@Override
	@SuppressFBWarnings(value = "EI_EXPOSE_REP")
	public int[] getParamClasses() {
		// The shared static array is returned directly, so callers must treat it as read-only.
		return paramClasses;
	}

	/** {@inheritDoc} */
	@Override
	@SuppressFBWarnings(value = "EI_EXPOSE_REP")
	public int[] getRealParamClasses() {
		return realParamClasses;
	}

	/** {@inheritDoc} */
	@Override
	public int getReturnClass() {
		return 1;
	}
}
