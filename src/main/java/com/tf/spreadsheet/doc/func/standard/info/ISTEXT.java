package com.tf.spreadsheet.doc.func.standard.info;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import com.tf.spreadsheet.doc.CalcContext;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.Function;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

/**
 * The ISTEXT function returns true if the value or reference is text. Otherwise, the function
 * returns false.
 * 
 */
public class ISTEXT extends Function{
    /** The class array of the parameters. */
    private static final int[] paramClasses = { 1 };

    /**
     * Constructs a ISTEXT object.
     */
    public ISTEXT() {
        setparamDefIndex((byte)25);
        setParamTypeIndex((byte)19);
    }
    
   /**
    * {@inheritDoc}
    */
    @Override
    @SuppressFBWarnings("EI_EXPOSE_REP")
    public int[] getParamClasses() {
        return paramClasses;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getReturnClass() {
        return 1;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean mustIgnoreSelfRef() {
        return false;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    protected final Object get(CalcContext cd, Object[] args, int r, int c, int dyn,
            int fc0, int fth, byte direction, boolean isInArray) {
        Object returnObj = null;
        try {
            returnObj = (args[0] instanceof String ? Boolean.TRUE : Boolean.FALSE);
        } catch (Throwable ex) {
            CategoryLog.error(LogCategory.CALC, ex.getMessage(), ex);
            returnObj = new CVErr((byte) 2);
        }
        return returnObj;
    }
}
