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

public class COUPNUM extends Function {

  /** 함수 파라미터들의 클래스 리스트 */
  private static final int[] paramClasses = { 3, 3, 3, 3 };

  /** 실제 함수 파라미터들의 클래스 리스트 */
  private static final int[] realParamClasses = { 1, 1, 1, 1 };

  /** 생성자 */
  public COUPNUM() {
    super();
    setparamDefIndex((byte) 63);
    setParamTypeIndex((byte) 1);
    formatChangePolicy = 1;
  }

  /**
   * COUPNUM : Returns the number of coupons payable between the settlement date and
   * maturity date, rounded up to the nearest whole coupon.
   * Syntax: COUPNUM(settlement, maturity, frequency, [basis])
   * 
   * @param usePrecision1900 일자 계산에 적용할 1888 버그처리 유무
   * @param settlement 결제일
   * @param maturity 만기일
   * @param frequency 이자지급 빈도
   * @param basis 일자계산 방법
   * @return NumCoup 쿠폰의 횟수
   * @throws FunctionException 예외
   */
  public static double coupnum(boolean usePrecision1900, double settlement, double maturity, int frequency, int basis)
      throws FunctionException {

    // Invalid frequency, an out-of-range basis, or settlement not before maturity each give error
    // type 5.
    if (frequency != 1 && frequency != 2 && frequency != 4)
      throw new FunctionException((byte) 5);

    if (basis < 0 || basis > 4)
      throw new FunctionException((byte) 5);

    if (Math.floor(settlement) >= Math.floor(maturity))
      throw new FunctionException((byte) 5);

    // Whole days only; time fractions are dropped before the interval is measured.
    settlement = Math.floor(settlement);
    maturity = Math.floor(maturity);

    // Months per coupon are 12, 6 or 3. Other frequencies were rejected above, so months is never
    // 0 in the divisor below.
    int months = 0;
    switch (frequency) {
      case 1:
        months = 12;
        break;
      case 2:
        months = 6;
        break;
      case 4:
        months = 3;
    }

    // 차감일자를 구한 후, 월수로 나눠 쿠폰횟회수를 구한다.
    double day = DateUtil.getInterval(usePrecision1900, settlement, maturity, 0);
    // The interval is always taken with basis 0 whatever basis was passed, and each period counts
    // as 30 * months days. A partial period rounds up. For example, 400 days with frequency 2
    // gives 400 / 180 = 2.22, which becomes 3.
    return Math.ceil((day / (30 * months)));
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
      // basis defaults to 0 when absent or MissArg. It is only range-checked and does not affect
      // the count.
      int basis = (operands.length == 4 && !(operands[3] instanceof MissArg)) ? intValue(Double.valueOf(dpc.getDoubleValue(operands[3])))
          : 0;
      value = new Double(coupnum(context.getOptions().isUsePrecision1900(), settlement, maturity, frequency, basis));
    } catch (FunctionException e) {
      // A FunctionException keeps its error type. Any other failure is logged and becomes error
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
