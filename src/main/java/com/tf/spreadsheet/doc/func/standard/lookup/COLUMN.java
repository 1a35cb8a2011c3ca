/*
 * Evaluates the spreadsheet COLUMN function and gives one-based column numbers as Doubles.
 * getResultArraySpace sizes the result as one row as wide as the argument's first range. get then
 * fills each slot from column(), which lists the number of every column the range spans. With no
 * argument, get returns fth + 1. Error arguments pass through as CVErr, and any failure during
 * evaluation becomes a CVErr instead of an exception.
 */
package com.tf.spreadsheet.doc.func.standard.lookup;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import com.tf.spreadsheet.doc.ArrayValue;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVRegion;
import com.tf.spreadsheet.doc.CalcContext;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.IErr;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.lang.reflect.Array;

/**
 * COLUMN returns the column number of a reference. The COLUMN function returns the column number
 * of the cell reference.
 * 
 */
public class COLUMN extends Function {
    /** The class array of the parameters. */
    private static final int[] paramClasses = {3};
    
    public COLUMN(){
        super();
        
        setparamDefIndex((byte) 0x56);
        setParamTypeIndex((byte) 0x1a);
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
    public boolean isPositionDependent() {
        return true;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isReferenceValuable() {
        return false;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean mustIgnoreSelfRef() {
        return true;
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
    public Object[][] getResultArraySpace(Object[] args) {
        // With no argument, or with one that resolves to no range, the space falls through to a
        // single 1 x 1 cell.
        if (args.length > 0) {
            Object obj = args[0];
            if (obj instanceof ArrayValue) {
                obj = ((ArrayValue) obj).getReference();
            }
            // Only the region's first range sets the width, so a region of two ranges with widths
            // 3 and 5 gives 3 slots.
            if (obj != null && obj instanceof CVRegion && ((CVRegion) obj).getRangeCount() > 0) {
                obj = ((CVRegion) obj).getRange(0);
            }
            if (obj != null && obj instanceof CVRange) {
                Object[][] resultObj = (Object[][]) Array.newInstance(Object.class, new int[] {1, ((CVRange) obj).getColumnCount()});
                return resultObj;
            }
        }
        return (Object[][]) Array.newInstance(Object.class, new int[] {1, 1});
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    protected final Object get(CalcContext cd, Object[] args, int r, int c, int dyn,
            int fc0, int fth, byte direction, boolean isInArray){
        Object ret;
        try {
            // With no argument the result comes from fth alone, so an fth of 0 gives 1.
            if (args.length == 0){
                ret = new Double(fth + 1);
            } else if (args[0] instanceof IErr){
                ret = new CVErr(((IErr)args[0]).getValue());
            } else if (args[0] instanceof CVRange){
                double[][] cols = column((CVRange)args[0]);
                // In an array formula each slot dyn takes its own column number. A dyn past the
                // range's width falls back to the first column, so a 3-column range asked for slot
                // 5 gives cols[0][0]. Outside an array formula only the first column's number is
                // returned.
                ret = (isInArray ? 
                            (dyn >= cols[0].length ? new Double(cols[0][0]) : new Double(cols[0][dyn])) :
                            new Double(cols[0][0]));
            } else {
                ret = new CVErr((byte) 3);
            }
        } catch (FunctionException ex){
            ret = new CVErr(ex.getErrorType());
        } catch (Throwable ex) {
            CategoryLog.error(LogCategory.CALC, ex.getMessage(), ex);
            ret = new CVErr((byte) 2);
        }
        return ret;
    }
    
    public static double[][] column(CVRange range) throws FunctionException{
        if (range == null){
           throw new FunctionException((byte) 3);
        } else {
            // The width is the column span counted either way, so first and last may come in
            // reverse order, and columns 4..2 still give 3 slots.
            double[][] ret = (double[][]) Array.newInstance(double.class, new int[] {1, Math.abs(range.getFirstColumn() - range.getLastColumn()) + 1});
            int fc = Math.max(range.getFirstColumn(), range.getLastColumn());
            int ic = Math.min(range.getFirstColumn(), range.getLastColumn());
            for (int i =0; i < fc - ic + 1; i++){
                // Numbers count from the leftmost column and are one-based, so columns 2..4 give
                // {3, 4, 5}.
                ret[0][i] = i + ic + 1;
            }
            return ret;
        }
    }
}
