/*
 * Resolves text into a cell reference. get reads the first argument as a string and the optional
 * second as a Boolean A1 flag, then calls indirect. indirect first parses the text as a range,
 * then evaluates it as a formula, and finally looks it up as a defined name, accepting only a
 * result of exactly one range. getName performs the name lookup, trying a sheet-scoped match
 * before the lookup without a sheet. Resolution failures become error code 3; other exceptions are
 * logged and become error code 2.
 */
package com.tf.spreadsheet.doc.func.standard.lookup;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVRange3D;
import com.tf.spreadsheet.doc.CVRegion;
import com.tf.spreadsheet.doc.DefinedName;
import com.tf.spreadsheet.doc.NameTable;
import com.tf.spreadsheet.doc.RangeParser;
import com.tf.spreadsheet.doc.SheetContext;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.CVFormulaCalculator;
import com.tf.spreadsheet.doc.formula.IErr;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.StringParamConverter;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

public class INDIRECT extends Function {
  private static final int[] paramClasses = {1, 1};

  public INDIRECT() {
    missArgPolicy = 1;
    setparamDefIndex((byte) 93);
    setParamTypeIndex((byte) 14);
  }

  /**
   * Returns null when the name table's parser gives no parts or flags an invalid first character.
   * With one part, the name is searched in the default sheet; with two parts, the first is a sheet
   * name and the second is the name.
   */
  public static DefinedName getName(SheetContext scontext, String name) {
    NameTable nt = scontext.getNameTable();
    String[] parts = nt.parse(scontext, name);
    if (parts == null || parts[0].equals("INVALID_FIRST_CHAR"))
      return null;
    int sheetIdx = scontext.getDefaultSheetIndex();
    String defName;
    if (parts.length == 1) {
      defName = parts[0];
    } else {
      sheetIdx = scontext.getSheetIndex(parts[0]);
      defName = parts[1];
    }
    int existingDefNameIdx = nt.findNameIndex(
        defName, sheetIdx);
    // When the sheet-scoped search finds nothing, the findNameIndex overload without a sheet index
    // is tried before giving up.
    if (existingDefNameIdx == -1) {
      existingDefNameIdx = nt.findNameIndex(defName);
    }
    DefinedName name2;
    if (existingDefNameIdx > -1) {
      name2 = nt.getName(existingDefNameIdx);
    } else {
      name2 = null;
    }
    return name2;
  }

  public static Object indirect(SheetContext scontext, int nRow, String addr, boolean isA1Ref, int nCol, int nAryCol)
      throws FunctionException {
    // Null or empty text is rejected with error code 3 before any parsing is attempted.
    if (addr == null || addr.length() == 0) {
      throw new FunctionException((byte) 3);
    }
    CVRange cvRtn;
    try {
      // A '!' after the first character marks a sheet-qualified address such as Sheet1!A1, which
      // is parsed into a CVRange3D. A '!' at index 0 takes the plain path.
      if (addr.indexOf('!') > 0) {
        cvRtn = new CVRange3D();
        RangeParser.parse(scontext, (CVRange3D) cvRtn, 0, 0, addr, false);
      } else {
        cvRtn = new CVRange();
        RangeParser.parse(scontext, cvRtn, 0, 0, addr, false);
      }
    } catch (Exception e) {
      // not a plain reference: evaluate it as a formula, then as a defined name
      CVRegion cvr = null;
      try {
        CVFormulaCalculator fc = new CVFormulaCalculator(scontext);
        // The text is prefixed with '=' so it can be evaluated as a formula. isA1Ref is passed
        // negated to generateReferenceLists.
        String formulaStr = '=' + addr;

        Object obj = fc.calcReferenceLists(scontext.getBook().getFormulaGenerator()
            .generateReferenceLists(formulaStr, nRow, !isA1Ref, true), nRow);
        // A null or error result from the formula triggers the defined-name lookup; an unknown or
        // invalid name gives error code 3.
        if (obj == null || obj instanceof IErr) {
          DefinedName defName = getName(scontext, addr);
          if (defName == null)
            throw new FunctionException((byte) 3);
          if (!defName.isValid())
            throw new FunctionException((byte) 3);
          
          byte[] formula = defName.getFormulaBytes();
          // Simple names are evaluated from their stored formula bytes; other names are evaluated
          // with the name's offset.
          if (defName.isSimple())
            obj = fc.calcReferenceLists(formula);
          else
            obj = fc.calcReferenceLists(formula, defName.getOffset());
        }
        if (obj instanceof CVRegion)
          cvr = (CVRegion) obj;
      } catch (Exception ex2) {
        // Every exception raised while evaluating, including the FunctionExceptions thrown by the
        // name checks, is collapsed to error code 3.
        throw new FunctionException((byte) 3);
      }
      // Only a region holding exactly one range is accepted, and that range is switched to
      // reference form with toReference before it is returned.
      if (cvr != null && cvr.size() == 1) {
        cvRtn = cvr.get(0);
        cvRtn.toReference();
      } else
        throw new FunctionException((byte) 3);
    }
    return cvRtn;
  }
  
  public boolean addResultRangeForRecalc() {
    return true;
  }

  protected final Object get(SheetContext scontext, Object[] args, int nRow,
      int nCol, int nAryRow, int nAryCol, int paramCount, byte searchType,
      boolean isArrayForm) {

    boolean isA1Ref = true;
    Object rtnVal = null;
    try {
      StringParamConverter spc = getStringParamConverter(scontext);
      spc.init(nRow, nCol, nAryRow);

      String addrString = spc.getStringValue(args[0]);
      // The second argument is cast directly to Boolean, so a value of another type falls into the
      // Throwable catch and becomes error code 2.
      if (args.length > 1)
        isA1Ref = ((Boolean) args[1]).booleanValue();

      rtnVal = indirect(scontext, nRow, addrString, isA1Ref, nCol, nAryRow);

    } catch (FunctionException e) {
      rtnVal = new CVErr(e.getErrorType());
    } catch (Throwable e) {
      CategoryLog.error(LogCategory.CALC, e.getMessage(), e);
      rtnVal = new CVErr((byte) 2);
    }
    return rtnVal;
  }

  public Object getMissArg(int nIndex) {
    // A missing first argument is treated as omitted, and a missing second argument as FALSE.
    return nIndex==0? MISS_ARG_AS_OMITTED: MISS_ARG_AS_FALSE;
  }

  @SuppressFBWarnings(value="EI_EXPOSE_REP")
  public int[] getParamClasses() {
    return paramClasses;
  }

  public int getReturnClass() {
    return 3;
  }

  public boolean isPositionCalculatable() {
    return true;
  }
  
  public final boolean mustAlwaysRecalc() {
    return false;
  }

  public boolean needRefInfoUpdateByResult() {
    return true;
  }
}
