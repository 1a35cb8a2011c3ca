package com.tf.spreadsheet.doc.func.extended.financial;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import com.tf.spreadsheet.doc.DocumentContext;
import com.tf.spreadsheet.doc.format.DateMath;
import com.tf.spreadsheet.doc.format.FillStyleListParser;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.MissArg;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.GregorianCalendar;

public class COUPPCD extends Function {

	/** 함수 파라미터들의 클래스 리스트 */
	private static final int[] paramClasses = { 3, 3, 3, 3 };

	/** 실제 함수 파라미터들의 클래스 리스트 */
	private static final int[] realParamClasses = { 1, 1, 1, 1 };

	// 월별 날짜 수
	private static final int[] DAYS_IN_MONTH = new int[] { 0, 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };

	/** 생성자 */
	public COUPPCD() {
		super();
		setparamDefIndex((byte) 63);
		setParamTypeIndex((byte) 1);
		formatChangePolicy = 1;
	}

	/**
	 * COUPPCD : Returns the previous coupon date before the settlement date.
	 * Syntax: COUPPCD(settlement, maturity, frequency, [basis])
	 * 
	 * @param usePrecision1900 일자 계산에 적용할 1888 버그처리 유무
	 * @param settlement 결제일
	 * @param maturity 만기일
	 * @param frequency 이자지급 빈도
	 * @param basis 일자계산 방법
	 * @return PreviousCouponDate 이전쿠폰지급일
	 * @throws FunctionException 예외
	 */
	public static double couppcd(boolean usePrecision1900, double settlement, double maturity, int frequency, int basis)
			throws FunctionException {
		try {
			if (frequency != 1 && frequency != 2 && frequency != 4)
				throw new FunctionException((byte) 5);

			if (basis < 0 || basis > 4)
				throw new FunctionException((byte) 5);

			if (Math.floor(settlement) >= Math.floor(maturity))
				throw new FunctionException((byte) 5);

			// Validation compares whole days, so equal days with different time fractions are
			// rejected above.
			settlement = Math.floor(settlement);
			maturity = Math.floor(maturity);

			// The calendar serves only the leap-year test in getDaysInMonth.
			GregorianCalendar calendar = new GregorianCalendar();

			// 일자 배열형태로 일자를 추출
			int[] calendarSettlement = DateMath.toDateArray(usePrecision1900, settlement);
			int[] calendarMaturity = DateMath.toDateArray(usePrecision1900, maturity);

			// 결제일의 년과 만기일의 월, 일로 새로운 일자를 계산
			double newDate = DateMath.toSerial(usePrecision1900, calendarSettlement[1], calendarMaturity[2],
					calendarMaturity[3]);

			// 위에서 계산한 새로운 산출일자가 결제일보다 미래일 경우, 년을 하나 줄인 일자를 다시 구한다.
			int[] newCalendar = DateMath.toDateArray(usePrecision1900, newDate);
			// The candidate uses maturity's month and day in settlement's year. If it falls after
			// settlement, it is stepped back a year. newCalendar was taken before this step and
			// keeps the settlement year; any overshoot is pulled back by the loop below.
			if (newDate > settlement) {// 결제일보다 큰경우를 찾기 위해 년도에서 1을 감한다.
				newDate = DateMath.toSerial(usePrecision1900, calendarSettlement[1] - 1, calendarMaturity[2],
						calendarMaturity[3]);
			}

			// 결제월과 산출월의 개월차
			int monthInterg = calendarSettlement[2] - newCalendar[2];

			// 년차와 개월차에 들어가는 이자지급 기간의 수를 구한다.
			monthInterg = (calendarSettlement[1] - newCalendar[1] + monthInterg) * frequency / 12;

			// 이자지급 기간의 수만큼 산출월을 옮긴다.
			newCalendar[2] = monthInterg * 12 / frequency + newCalendar[2];

			// 12가넘어가면 1년추가하고 12를 날린다.
			if (newCalendar[2] > 12) {
				newCalendar[1]++;
				newCalendar[2] -= 12;
			}

			// 만기일이 월말인지 판단하기 위한 만기월의 날수
			int daysInMat = getDaysInMonth(calendar, calendarMaturity[1], calendarMaturity[2]);
			int daysInPcd = 0;

			// Example: settlement 2011-11-15, maturity 2020-03-01, frequency 2. The candidate is
			// 2011-03-01, and the 8-month gap holds one whole period (8 * 2 / 12, truncated). The
			// loop therefore starts at 2011-09-01, which is not after settlement and is returned.
			// Each pass moves back one period, so the loop ends.
			while (true) {
				daysInPcd = getDaysInMonth(calendar, newCalendar[1], newCalendar[2]);
				// 월말 처리를 해야하는 경우 이므로 마지막일푸로 변환해준다.
				if (calendarMaturity[3] == daysInMat || newCalendar[3] > daysInPcd) {
					// Month-end rule: if maturity is the last day of its month, every candidate is
					// snapped to month end. Otherwise the day is only clamped to the month length.
					newCalendar[3] = daysInPcd;
				}

				// 산출일이 결제일보다 크지 않으면 루프를 끝내고 pcd값를 넘겨준다
				if (!(settlement < DateMath.toSerial(usePrecision1900, newCalendar[1], newCalendar[2], newCalendar[3])))
					break;

				// 산출일을 이자지급 간격의 개월수만큼 앞으로 당긴다.
				newCalendar[2] -= (12 / frequency);

				// 1월보다 작아지면 12달로 교체하고, 년월일 변경
				if (newCalendar[2] < 1) {
					// Stepping before January wraps to the previous year. The day is then reset to
					// maturity's day so that a clamped day is not carried into the next candidate.
					newCalendar[1]--;
					newCalendar[2] += 12;
				}

				// 마지막에는 원래의 일자로 설정한다. 이후에 검사할때 결제일을 고려하여 만기일이 보간될수 있다.
				newCalendar[3] = calendarMaturity[3];
			}
			return DateMath.toSerial(usePrecision1900, newCalendar[1], newCalendar[2], newCalendar[3]);
		} catch (FillStyleListParser e) {
			// A FillStyleListParser thrown by DateMath becomes error type 5.
			throw new FunctionException((byte) 5);
		}
	}

	/*
	 * 월의 날수 계산
	 * 
	 * @param calendar 월별 날수를 구하기 위한 GregorianCalendar 개체
	 * 
	 * @param year 기준년도
	 * 
	 * @param month 기준월
	 * 
	 * @return calendar 상에서의 날짜 일수
	 */
	public static int getDaysInMonth(GregorianCalendar calendar, int year, int month) {
		// 윤년의 2월은 하루를 더한다.
		if (month == 2 && calendar.isLeapYear(year)) {
			// February is stored as 28 and the leap day is added here. Index 0 is a placeholder,
			// and month must be 1..12 or the array lookup throws.
			return DAYS_IN_MONTH[month] + 1;
		} else {
			return DAYS_IN_MONTH[month];
		}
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
			int basis = (operands.length == 4 && !(operands[3] instanceof MissArg)) ? intValue(Double.valueOf(dpc.getDoubleValue(operands[3])))
					: 0;
			value = new Double(couppcd(context.getOptions().isUsePrecision1900(), settlement, maturity, frequency, basis));
		} catch (FunctionException e) {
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
