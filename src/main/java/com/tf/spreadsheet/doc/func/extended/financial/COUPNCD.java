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

public class COUPNCD extends Function {

    /** 함수 파라미터들의 클래스 리스트 */
    private static final int[] paramClasses = { 3, 3, 3, 3 };

    /** 실제 함수 파라미터들의 클래스 리스트 */
    private static final int[] realParamClasses = { 1, 1, 1, 1 };

    /** 생성자 */
    public COUPNCD() {
        super();
        setparamDefIndex((byte) 63);
        setParamTypeIndex((byte) 1);
        formatChangePolicy = 1;
    }

    /**
     * COUPNCD : Returns the next coupon date after the settlement date. Syntax:
     * COUPNCD(settlement, maturity, frequency, [basis])
     * 
     * @param usePrecision1900 일자 계산에 적용할 1888 버그처리 유무
     * @param settlement 결제일
     * @param maturity 만기일
     * @param frequency 이자지급 빈도
     * @param basis 일자계산 방법
     * @return nextCouponDate 다음쿠폰지급일
     * @throws FunctionException 예외
     */
    public static double coupncd(boolean usePrecision1900, double settlement, double maturity, int frequency, int basis)
            throws FunctionException {

        // All argument validation happens inside COUPPCD. Invalid input throws error type 5 before
        // any date arithmetic here.
        double pcd = COUPPCD.couppcd(usePrecision1900, settlement, maturity, frequency, basis);

        try {
            // PCD에 이자지급 간격만큼의 개월수를 더해 NCD를 구한다.
            int[] calendarPcd = DateMath.toDateArray(usePrecision1900, pcd);
            // Date arrays hold year at [1], month at [2] and day at [3]. One period is 12, 6 or 3
            // months. For example, PCD 2011-09-01 with frequency 2 gives month 15, which wraps to
            // March 2012.
            calendarPcd[2] += (12 / frequency);
            // The month starts in 1..12 and the step is at most 12, so a single wrap keeps it
            // within 1..12.
            if (calendarPcd[2] > 12) {// 12달을 넘어가면 년도를 하나 증가하고 월은 조정
                calendarPcd[1]++;
                calendarPcd[2] = calendarPcd[2] - 12;
            }

            // 년과 월은 PCD의 것을 그대로 사용하고 일자만 보정한다.
            int[] calendarMaturity = DateMath.toDateArray(usePrecision1900, maturity);
            // The day comes from maturity, not from PCD. A day that was clamped in a shorter month
            // therefore returns to the maturity day when the next month allows it.
            calendarPcd[3] = calendarMaturity[3];
            GregorianCalendar calendar = new GregorianCalendar();
            // The calendar is used only for its leap-year test.
            int daysInMat = COUPPCD.getDaysInMonth(calendar, calendarMaturity[1], calendarMaturity[2]);
            int daysInPcd = COUPPCD.getDaysInMonth(calendar, calendarPcd[1], calendarPcd[2]);
            // When maturity falls on the last day of its month, the next coupon is also forced to
            // month end. For example, maturity 30 April with frequency 2 gives 31 October.
            // Otherwise the maturity day is only clamped to the month length.
            if (calendarMaturity[3] == daysInMat) { // 월말
                calendarPcd[3] = daysInPcd;
            } else { // 월중
                if (calendarPcd[3] > daysInPcd) {
                    calendarPcd[3] = daysInPcd;
                }
            }
            return DateMath.toSerial(usePrecision1900, calendarPcd[1], calendarPcd[2], calendarPcd[3]);

        } catch (FillStyleListParser e) {
            // A FillStyleListParser thrown by DateMath is reported as error type 5.
            throw new FunctionException((byte) 5);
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
            // basis defaults to 0 when absent or MissArg. frequency and basis go through intValue
            // first.
            int basis = (operands.length == 4 && !(operands[3] instanceof MissArg)) ? intValue(Double.valueOf(dpc.getDoubleValue(operands[3])))
                    : 0;
            value = new Double(coupncd(context.getOptions().isUsePrecision1900(), settlement, maturity, frequency, basis));
        } catch (FunctionException e) {
            // A FunctionException keeps its error type. Other failures are logged and become error
            // type 2.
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
