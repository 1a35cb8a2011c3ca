/*
 * Builds ADDRESS text from row and column numbers. get reads up to five arguments through
 * converters: row and column as numbers, the absolute mode, the A1 flag and the sheet name.
 * address then checks the bounds and assembles either an A1 form with $ signs or an R1C1 form with
 * brackets around relative parts. Conversion failures become CVErr values, and other throwables
 * are logged and give error code 2.
 */
package com.tf.spreadsheet.doc.func.standard.lookup;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import com.tf.spreadsheet.doc.CalcContext;
import com.tf.spreadsheet.doc.CellReferenceFormat;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.LogicalParamConverter;
import com.tf.spreadsheet.doc.func.StringParamConverter;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

/**
 * The ADDRESS returns a reference in the form of text to a cell in a worksheet.
 *
 */
public class ADDRESS extends Function {
    /** The class array of the parameters. */
    private static final int[] paramClasses = {1, 1, 1, 1, 1};
    
    public ADDRESS(){
        super();
        
        // missArgPolicy 1 goes with getMissArg, which says what each missing argument turns into.
        missArgPolicy = 1;
        setparamDefIndex((byte) 92);
        setParamTypeIndex((byte) 10);
    }
    
   /**
    * {@inheritDoc}
    */
    @Override
    @SuppressFBWarnings("EI_EXPOSE_REP")
    public int[] getParamClasses(){
        return paramClasses;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getReturnClass(){
        return 1;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isPositionCalculatable() {
        return true;
    }

   /**
    * {@inheritDoc}
    */
    @Override
    protected final Object get(CalcContext cd, Object[] args, int r, int c, int dyn,
            int fc0, int fth, byte direction, boolean isInArray){
        Object ret;
        try {
            DoubleParamConverter pc = getDoubleParamConverter(cd);
            pc.init(r,c,dyn);
            
            // Row and column go through intValue before any bounds check.
            int row = intValue(pc.getDoubleValue(args[0]));
            int column = intValue(pc.getDoubleValue(args[1]));
            int abs = 1;
            boolean a1 = true;
            String sheetName = "";
            int argCount = args.length;
            if (argCount >= 3){
                // From the third argument on, a missing number reads as 1, so an omitted mode
                // means fully absolute.
                pc.setMissArgValueTo1(true);
                abs = intValue(pc.getDoubleValue(args[2]));
                // Modes outside 1..8 give error code 2.
                if (abs < 1 || abs > 8)
                    return new CVErr((byte) 2);
                if (abs > 4)
                    abs -= 4; // 5 to 8 are treated as 1 to 4
                if (argCount >= 4){
                    LogicalParamConverter lpc = getLogicalParamConverter(cd);
                    lpc.init(r,c,dyn);
                    // A missing A1 flag reads as true, so A1 style is the default.
                    lpc.setMissArgValueToTrue(true);
                    a1 = lpc.getLogicalValue(args[3]);
                    if (argCount >= 5){
                        StringParamConverter spc = getStringParamConverter(cd);
                        spc.init(r,c,dyn);
                        // The sheet name follows StringParamConverter's rules, so a number becomes
                        // its General text and a logical becomes TRUE or FALSE.
                        sheetName = spc.getStringValue(args[4]);
                    }
                }
            }
                
            ret = address(cd, row, column, abs, a1, sheetName);
        } catch(FunctionException ex){
            ret = new CVErr(ex.getErrorType());
        } catch (Throwable ex) {
            CategoryLog.error(LogCategory.CALC, ex.getMessage(), ex);
            ret = new CVErr((byte) 2);
        }
        return ret;
    }
    
    private static final String addSpecialSymbols(String s, boolean a1, boolean isRelative){
        // Empty parts stay empty. In A1 style absolute parts get a leading $, and in R1C1 style
        // relative parts are wrapped in brackets, so "5" becomes "$5" or "[5]".
        if (!s.equals("")){
            if (a1){ //  A1
                if (!isRelative){
                    s = "$" + s;
                }
            }
            else { //RC
                if (isRelative){
                    s = "[" + s + "]";
                }
            }
        }
        return s;
    }

    public static String address(CalcContext cdContext, int row, int col, int abs, boolean isA1Type, String sheetName) throws FunctionException{
        // Zero passes this bounds check, since R1C1 text may leave out a row or column number; A1
        // style rejects zero just below.
        if (row < 0 || row > cdContext.getMaxRow() || col < 0 || col > cdContext.getMaxColumn()){
            throw new FunctionException((byte) 2);
        }
        String rowStr = "", columnStr ="";
        rowStr = row == 0 ? "" : "" + row;
        // A1 columns use letters from CellReferenceFormat on the 0-based index col - 1; R1C1
        // columns stay as digits.
        columnStr = col == 0 ? "" : (isA1Type ? CellReferenceFormat.getColumnName(col-1, true, false, 0) : "" + col);
        if (isA1Type && (row == 0 || col == 0)){
            throw new FunctionException((byte) 2);
        }
        String refStr = "";
        // Mode 1 makes row and column absolute, 2 only the row, 3 only the column, and 4 neither.
        // For row 3, column 2 the results are $B$3, B$3, $B3 and B3; R1C1 with mode 4 gives
        // R[3]C[2].
        switch(abs){
        case 1:
            // Mode 1 needs a positive row and column, even in R1C1 style.
            if (row <= 0 || col <= 0)
                throw new FunctionException((byte) 2);
            if (isA1Type){
                refStr = addSpecialSymbols(columnStr, isA1Type, false) + addSpecialSymbols(rowStr, isA1Type, false);
            } else {
                refStr = "R" + rowStr + "C" + columnStr;
            }
            break;
        case 2:
            // Only the row must be positive here; in R1C1 a column 0 leaves C with no number, as
            // in R3C.
            if (row <= 0 )
                throw new FunctionException((byte) 2);

            if (isA1Type){
                refStr = columnStr + addSpecialSymbols(rowStr, isA1Type, false);
            } else {
                refStr = "R" + rowStr + "C" + addSpecialSymbols(columnStr, isA1Type, true);
            }
            break;
        case 3:            
            if (col <= 0 )
                throw new FunctionException((byte) 2);

            if (isA1Type){
                refStr = addSpecialSymbols(columnStr, isA1Type, false) + rowStr;
            } else {
                refStr = "R" + addSpecialSymbols(rowStr, isA1Type, true) + "C" + columnStr;
            }
            break;
        case 4:
            // Fully relative R1C1 accepts zeros: row 0 and column 0 give RC.
            if (isA1Type){
                refStr = addSpecialSymbols(columnStr, isA1Type, true) + addSpecialSymbols(rowStr, isA1Type, true);
            } else {
                refStr = "R" + addSpecialSymbols(rowStr, isA1Type, true) + "C" + addSpecialSymbols(columnStr, isA1Type, true);
            }
            break;
        }
        // A non-empty sheet name is joined with "!", so sheet Data gives Data!$B$3; the name is
        // used as given.
        if (!sheetName.equals(""))
            refStr = sheetName + "!" + refStr;
        return refStr;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object getMissArg(int index) {
        // Indexes 0 to 3 each get their MISS_ARG_ constant; any other index, such as the sheet
        // name at 4, gets the empty string.
        Object ret = "";
        switch (index) {
        case 0 : 
            ret = MISS_ARG_AS_ZERO;
            break;
        case 1 :
            ret = MISS_ARG_AS_VALUE_ERR;
            break;
        case 2 : 
            ret = MISS_ARG_AS_ONE;
            break;
        case 3 : 
            ret = MISS_ARG_AS_TRUE;
            break;
        }
        return ret;
    }
}
