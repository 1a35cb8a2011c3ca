/*
 * Counts the rows of a function argument: get passes its first argument to the static rows helper
 * and wraps the count in a Double. A FunctionException from rows becomes a CVErr with the thrown
 * code, and any other throwable is logged and becomes error code 2.
 */
package com.tf.spreadsheet.doc.func.standard.lookup;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.SheetContext;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.IErr;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

public class ROWS
    extends Function {
  private static final int[] paramClasses = {3};

  public ROWS() {
    setparamDefIndex((byte) 25);
    setParamTypeIndex((byte) 26);
  }

  /**
   * Counts rows of a range or 2D array; a Double counts as one row. An error argument throws its
   * own code, while null or any other type throws.
   */
  public static int rows(Object param) throws FunctionException {
    int rows = 1;

    if (param == null)
      throw new FunctionException((byte) 2);

    if (param instanceof IErr)
      throw new FunctionException(((IErr) param).getValue());

    if (param instanceof CVRange) {
      rows = ( (CVRange) param).getRowCount();
    } else if (param instanceof Object[][]) {
      Object[][] aaY = (Object[][]) param;
      // The outer length is the row count, so an empty array gives 0 rather than throwing.
      rows = aaY.length;
    } else if (param instanceof Double) {
      // Only Double passes here; other Number types such as Integer fall to the else branch and
      // throw code 2.
      rows = 1;
    } else {
      throw new FunctionException((byte) 2);
    }
    return rows;
  }

  protected final Object get(SheetContext scontext, Object[] arg, int nRow,
      int nCol, int nAryRow, int nAryCol, int paramCount, byte searchType,
      boolean isArrayForm) {
    Object rtnVal = null;
    try {
      // arg[0] is read without a length check, so an empty argument array throws and ends in the
      // catch-all as code 2.
      Object param = arg[0];
      // Example: a range covering three rows gives 3.0, and an error argument gives a CVErr with
      // that error's own code.
      rtnVal = new Double(rows(param));
    } catch (FunctionException e) {
      rtnVal = new CVErr(e.getErrorType());
    } catch (Throwable e) {
      CategoryLog.error(LogCategory.CALC, e.getMessage(), e);
      rtnVal = new CVErr((byte) 2);
    }
    return rtnVal;
  }

  @SuppressFBWarnings(value = "EI_EXPOSE_REP")
  public int[] getParamClasses() {
    // The shared static array is returned directly, so callers must not modify it.
    return ROWS.paramClasses;
  }

  public int getReturnClass() {
    return 1;
  }

  public boolean isArrayOperand() {
    return false;
  }

  public boolean isArrayOperator() {
    return true;
  }

  public boolean isPositionCalculatable() {
    return true;
  }

  public boolean isReferenceValuable() {
    return false;
  }
  
  public final boolean mustIgnoreSelfRef() {
    return true;
  }
}
