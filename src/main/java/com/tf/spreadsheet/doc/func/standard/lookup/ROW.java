/*
 * Returns the row number, or row numbers, of a reference. row builds a one-column table of numbers
 * from a range's row bounds. get picks a single entry from that table, or uses nAryCol + 1 when no
 * argument is given. getResultArraySpace sizes the result as one column by the range's row count,
 * unwrapping a defined name or region first, and falls back to a 1x1 array.
 */
package com.tf.spreadsheet.doc.func.standard.lookup;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVRegion;
import com.tf.spreadsheet.doc.DefinedName;
import com.tf.spreadsheet.doc.SheetContext;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.IErr;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

public class ROW extends Function {
  private static final int[] paramClasses = { 3 };

  public ROW() {
    setparamDefIndex((byte) 86);
    setParamTypeIndex((byte) 26);
  }

  /**
   * The bounds may come in either order, and min and max normalise them. Stored rows are 0-based,
   * so row1 = 4 and row2 = 6 give {{5},{6},{7}}. A null range gives error code 3.
   */
  public static double[][] row(CVRange range) throws FunctionException {
    if (range == null)
      throw new FunctionException((byte) 3);
    
    int[] r = {0, 0};
    int row1 = range.getRow1();
    int row2 = range.getRow2();
    int max = Math.max(row1, row2);
    int min = Math.min(row1, row2);
    r[0] = max - min + 1;
    r[1] = 1;
    double[][] results = new double[r[0]][r[1]];
    for (int i = 0; i < max - min + 1; i++) {
      results[i][0] = min + i + 1;
    }
    
    return results;
  }

  protected final Object get(SheetContext scontext, Object[] arg, int nRow,
      int nCol, int nAryRow, int nAryCol, int paramCount, byte searchType,
      boolean isArrayForm) {
    Object rtnVal;
    try {
      if (arg.length == 0) {
        // With no argument, the result comes from the array column position plus one.
        rtnVal = new Double(nAryCol + 1);
        
      } else if (arg[0] instanceof IErr) {
        rtnVal = new CVErr(((IErr) arg[0]).getValue());
        
      } else if (arg[0] instanceof CVRange) {
        double[][] rows = row((CVRange) arg[0]);
        
        if (isArrayForm) {
          // In array form nCol selects the entry; an index at or past the range's height gives
          // error code 3.
          if (nCol >= rows.length) {
            rtnVal = new CVErr((byte) 3);
          } else {
            rtnVal = new Double(rows[nCol][0]);
          }
        } else { // no array
          // Outside array form, only the top row of the range is returned.
          rtnVal = new Double(rows[0][0]);
        } 
        
      } else {
        // Arguments that are neither a range nor an error give error code 3.
        rtnVal = new CVErr((byte) 3);
      }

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
    return paramClasses;
  }

  public Object[][] getResultArraySpace(Object[] arr) {
    if (arr.length > 0) {
      Object param = arr[0];
      if (param instanceof DefinedName)
        param = ((DefinedName) param).getValue();
      // Only the first range of a non-empty region decides the size of the result.
      if (param instanceof CVRegion && ((CVRegion) param).size() > 0)
        param = ((CVRegion) param).get(0);
      if (param instanceof CVRange) {
        int[] r = {((CVRange) param).getRowCount(), 1};
        return new Object[r[0]][r[1]];
      }
    }
    int[] r = {1, 1};

    return new Object[r[0]][r[1]];
  }

  public int getReturnClass() {
    return 1;
  }

  public boolean isPositionCalculatable() {
    return true;
  }

  public boolean isPositionDependent() {
    return true;
  }

  public boolean isReferenceValuable() {
    return false;
  }
  
  public final boolean mustIgnoreSelfRef() {
    return true;
  }
}
