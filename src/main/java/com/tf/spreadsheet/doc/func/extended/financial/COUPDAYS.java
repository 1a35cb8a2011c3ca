package com.tf.spreadsheet.doc.func.extended.financial;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import com.tf.spreadsheet.doc.DocumentContext;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.MissArg;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

public class COUPDAYS extends Function {

  /** 함수 파라미터들의 클래스 리스트 */
  private static final int[] paramClasses = { 3, 3, 3, 3 };

  /** 실제 함수 파라미터들의 클래스 리스트 */
  private static final int[] realParamClasses = { 1, 1, 1, 1 };

  /** 생성자 */
  public COUPDAYS() {
    super();
    setparamDefIndex((byte) 63);
    setParamTypeIndex((byte) 1);
    formatChangePolicy = 1;
  }

  /**
   * COUPDAYS : Returns the number of days in the coupon period that contains the settlement date.
   * Syntax: COUPDAYS(settlement, maturity, frequency, [basis])
   * 
   * @param usePrecision1900 일자 계산에 적용할 1888 버그처리 유무
   * @param settlement 결제일
   * @param maturity 만기일
   * @param frequency 이자지급 빈도
   * @param basis 일자계산 방법
   * @return CouponDays 결제기간의 일수
   * @throws FunctionException 예외
   */
  public static double coupdays(boolean usePrecision1900, double settlement, double maturity, int frequency, int basis)
      throws FunctionException {
    // This method has no checks of its own. Frequency, basis and date order are validated inside
    // COUPPCD, reached through both calls, which throw error type 5.
    double nextCoupon = COUPNCD.coupncd(usePrecision1900, settlement, maturity, frequency, basis);
    double prevCoupon = COUPPCD.couppcd(usePrecision1900, settlement, maturity, frequency, basis);
    double couponDays;
    // Only basis 1 measures actual days between the two coupon dates. Basis 3 uses a 365-day year
    // and all others a 360-day year. For example, frequency 2 gives 182.5 or 180, and frequency 4
    // gives 91.25 or 90.
    switch (basis) {
      case 1:
        couponDays = nextCoupon - prevCoupon;
        break;
      case 3:
        couponDays = 365.0 / frequency;
        break;
      default:
        couponDays = 360.0 / frequency;
        break;
    }
    return couponDays;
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
      // basis defaults to 0 when the fourth operand is absent or MissArg. Both frequency and basis
      // go through intValue before use.
      int basis = (operands.length == 4 && !( operands[3] instanceof MissArg)) ? intValue(Double.valueOf(dpc.getDoubleValue(operands[3]))) : 0;
      value = new Double(coupdays(context.getOptions().isUsePrecision1900(), settlement, maturity, frequency, basis));
    } catch (FunctionException e) {
      // A FunctionException keeps its error type. Other failures are logged and reported as error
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
    // The shared static array is returned, not a copy, so callers must treat it as read-only.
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
