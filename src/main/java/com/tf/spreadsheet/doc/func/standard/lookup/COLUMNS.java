/*
 * Computes a column count for a single argument: a range yields its width from its two column
 * bounds, a two-dimensional array yields the length of its first row, a plain number counts as one
 * column, and any other value becomes error code 2. An error value passed in is rethrown as a
 * FunctionException so the catch below returns an error with the same code.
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

public class COLUMNS extends Function {
  private static final int[] paramClasses = { 3 };

  public COLUMNS() {
    setparamDefIndex((byte) 25);
    setParamTypeIndex((byte) 26);
  }

  protected final Object get(SheetContext context, Object[] arg, int nRow, int nCol, int nAryRow, int nAryCol, int paramCount, byte searchType, boolean isArrayForm) {
    Object rtnVal;
    try {
      Object param = arg[0];
      if (param instanceof IErr) throw new FunctionException(((IErr)param).getValue());

      if (param instanceof CVRange) {
        CVRange cvRange = (CVRange)param;
        // Width is inclusive of both bounds, so a range from column 2 to column 4 gives 4 - 2 + 1
        // = 3.
        rtnVal = new Double(cvRange.getCol2() - cvRange.getCol1() + 1);
      } else if (param instanceof Object[][]) {
        Object[][] aaY = (Object[][])param;
        // Only the first row is measured; an empty outer array throws, and the Throwable catch
        // turns that into error code 2.
        rtnVal = new Double(aaY[0].length);
      } else if (param instanceof Number) {
        rtnVal = new Double(1d);
      } else {
        rtnVal = new CVErr((byte) 2);
      }
      
    } catch (FunctionException e){
      rtnVal = new CVErr(e.getErrorType());
    } catch (Throwable e) {
      // Unexpected failures are logged under the calculation category and reported as error code 2
      // instead of propagating to the caller.
      CategoryLog.error(LogCategory.CALC, e.getMessage(), e);
      rtnVal = new CVErr((byte) 2);
    }

    return rtnVal;
  }

  @SuppressFBWarnings(value = "EI_EXPOSE_REP")
  public int[] getParamClasses() {
    return paramClasses;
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
