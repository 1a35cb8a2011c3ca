/*
 * Swaps the rows and columns of its argument. get accepts a range, which is first converted by
 * INDEX.convertToArray, a DerefArray, or a two-dimensional array. It returns a new array whose
 * element [r][c] holds the source's [c][r], with each CellValue unwrapped by convertValue. Any
 * other argument is returned unchanged. Failures are logged and returned as error values.
 */
package com.tf.spreadsheet.doc.func.standard.lookup;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CellValue;
import com.tf.spreadsheet.doc.SheetContext;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.DerefArray;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.basic.lookup.INDEX;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

public class TRANSPOSE extends Function {
  private static final int[] paramClasses = { 1 };

  public TRANSPOSE() {
    setparamDefIndex((byte) 25);
    setParamTypeIndex((byte) 19);
  }

  /**
   * True in array form, or when the array is a single 1x1 cell.
   */
  private boolean confirmParams(Object[][] args, boolean isArrayForm) {
    return isArrayForm || args.length == 1 && args[0].length == 1;
  }

  /**
   * Maps CellValue type codes: 17 and 33 become their number, 2 is resolved through getValue with
   * the context, 3 becomes its string, and 4 becomes the matching error. Any other type becomes 0,
   * while non-CellValue objects pass through unchanged.
   */
  private Object convertValue(SheetContext scontext, Object cValue) {
    if (cValue instanceof CellValue) {
      CellValue cval = (CellValue)cValue;
      switch (((CellValue)cValue).getType()) {
        case 17 :
        case 33 :
          cValue = new Double(cval.getNumber());
          break;
        case 2 :
          cValue = cval.getValue(scontext);
          break;
        case 3 :
          cValue = cval.getString();
          break;
        case 4 :
          cValue = CVErr.getErr(cval.getErrorCode());
          break;
        default :
          cValue = new Double(0);
      }
    }
    return cValue;
  }

  private final Object transposeRange(SheetContext scontext, DerefArray darr) {
    // The result is sized second count by first count, and each cell reads darr.get(c, r), so the
    // two axes are swapped.
    int[] asize = {darr.getSecondCount(), darr.getFirstCount()};
    Object[][] cellValues = new Object[asize[0]][asize[1]];
    for (int r = 0; r < cellValues.length; r++) {
      for (int c = 0; c < cellValues[r].length; c++) {
        cellValues[r][c] = convertValue(scontext, darr.get(c, r));
      }
    }
    return cellValues;
  }

  private final Object transposeRange(SheetContext scontext, Object[][] aaV) {
    // The first row's length becomes the result's height. A 2x3 array gives a 3x2 result, with
    // cellValues[2][1] taken from aaV[1][2]. An empty outer array throws and becomes error code 2.
    int[] asize = {aaV[0].length, aaV.length};
    Object[][] cellValues = new Object[asize[0]][asize[1]];
    for (int r = 0; r < cellValues.length; r++) {
      for (int c = 0; c < cellValues[r].length; c++) {
        cellValues[r][c] = convertValue(scontext, aaV[c][r]);
      }
    }
    return cellValues;
  }

  protected final Object get(SheetContext scontext, Object[] args, int nRow,
      int nCol, int nAryRow, int nAryCol, int paramCount, byte searchType,
      boolean isArrayForm) {
    Object rtnVal = null;
    try {
      if (args[0] instanceof CVRange) {
        rtnVal = transposeRange(scontext, INDEX.convertToArray(scontext,
            (CVRange)args[0], nRow));
      } else if (args[0] instanceof DerefArray) {
        rtnVal = transposeRange(scontext, (DerefArray)args[0]);
      } else if (args[0] instanceof Object[][]) {
        rtnVal = transposeRange(scontext, (Object[][])args[0]);
      } else {
        // Single values are not arrays, so they are returned unchanged.
        rtnVal = args[0];
      }

    } catch (FunctionException e) {
      // A FunctionException is logged as well as being converted into an error value carrying its
      // code.
      CategoryLog.error(LogCategory.CALC, e.getMessage(), e);
      rtnVal = new CVErr(e.getErrorType());
    } catch (Throwable e) {
      CategoryLog.error(LogCategory.CALC, e.getMessage(), e);
      rtnVal = new CVErr((byte) 2);
    }
    return rtnVal;
  }

  @SuppressFBWarnings(value = "EI_EXPOSE_REP")
  public int[] getParamClasses() {
    return TRANSPOSE.paramClasses;
  }

  public int getReturnClass() {
    return 2;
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
}
