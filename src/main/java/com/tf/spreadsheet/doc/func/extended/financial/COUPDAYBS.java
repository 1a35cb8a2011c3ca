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

public class COUPDAYBS extends Function {

  /** 함수 파라미터들의 클래스 리스트 */
  private static final int[] paramClasses = { 3, 3, 3, 3 };

  /**실제 함수 파라미터들의 클래스 리스트 */
  private static final int[] realParamClasses = { 1, 1, 1, 1 };

  /** 생성자 */
  public COUPDAYBS() {
    super();
    setparamDefIndex((byte) 63);
    setParamTypeIndex((byte) 1);
    formatChangePolicy = 1;
  }

  /**
   * COUPDAYBS
   * : Returns the number of days from the beginning of the coupon period to the settlement date。
   * Syntax: COUPDAYBS(settlement, maturity, frequency, [basis])
   * 
   * @param usePrecision1900 일자 계산에 적용할 1888 버그처리 유무
   * @param settlement 결제일
   * @param maturity 만기일
   * @param frequency 상환빈도 (1, 2, or 4)
   * @param basis 일자계산 방법
   * @return 이전 쿠폰일부터 결제일까지의 일수
   */
  public static double coupdaybs(boolean usePrecision1900, double settlement, double maturity, int frequency, int basis) throws FunctionException {
    // Validation runs on the raw values. A settlement and maturity on the same day but with
    // different time fractions pass here; COUPPCD repeats these checks on the floored values and
    // then reports error type 5.
    if (frequency != 1 && frequency != 2 && frequency != 4)
      throw new FunctionException((byte) 5);

    if (basis < 0 || basis > 4)
      throw new FunctionException((byte) 5);

    if (settlement >= maturity)
      throw new FunctionException((byte) 5);

    // Only whole days count, so any time-of-day fraction is dropped before coupon dates are
    // derived.
    settlement = Math.floor(settlement);
    maturity = Math.floor(maturity);

    double pcd = COUPPCD.couppcd(usePrecision1900, settlement, maturity, frequency, basis);
    // Days are counted from the previous coupon date up to settlement under the requested basis.
    // The argument order is the reverse of COUPDAYSNC.
    return DateUtil.getInterval(usePrecision1900, pcd, settlement, basis);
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
      // basis is optional. When it is absent or MissArg it becomes 0. frequency and basis pass
      // through intValue first, so the range checks see the converted int.
      int basis = (operands.length == 4 && !( operands[3] instanceof MissArg)) ? intValue(Double.valueOf(dpc.getDoubleValue(operands[3]))) : 0;
      value = new Double(coupdaybs(context.getOptions().isUsePrecision1900(), settlement, maturity, frequency, basis));
    } catch (FunctionException e) {
      // A FunctionException becomes a cell error of its own type. Any other failure is logged and
      // turned into error type 2, so get never throws.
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
    // The shared static array itself is returned. Callers must not modify it, or every instance
    // would see the change.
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
