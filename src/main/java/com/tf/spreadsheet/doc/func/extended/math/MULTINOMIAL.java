/*
 * Computes the multinomial coefficient of a list of values, which is the factorial of their sum
 * divided by the product of their factorials. get builds a deref vector from all arguments with an
 * extended array converter and hands it to multinomial. multinomial walks the vector once and
 * skips entries that raise SkipException. Checked FunctionExceptions leave multinomial through
 * sneakyThrow, so get still catches them by type and returns an error value.
 */
package com.tf.spreadsheet.doc.func.extended.math;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import com.tf.spreadsheet.doc.CalcEnvironment;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.IDerefVector;
import com.tf.spreadsheet.doc.formula.SkipException;
import com.tf.spreadsheet.doc.func.CVFuncUtility;
import com.tf.spreadsheet.doc.func.DoubleArrayParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.standard.math.FACT;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

/**
 * Returns a multinomial of a set of numbers.
 *
 */
public class MULTINOMIAL extends Function {

	private static final int[] paramClasses = new int[] { 6 };
    
	public MULTINOMIAL() {
		setparamDefIndex((byte)4);
		setParamTypeIndex((byte)1);
	}

	
	/**
     * Returns the factorial of the sum divided by the product of the factorials.
     * The FunctionException for invalid results is thrown undeclared.
     */
    public static synchronized double multinomial(IDerefVector v) {
      try {
        IDerefVector.Iterator i = v.iterator();
        double sums = 0;
        double facts = 1.0;
        double result = 0.0;
        
		for (; i.hasNext();) {
			try {
				double d = i.getDouble();
				// Each entry is truncated to int before it is summed and before its factorial is
				// taken, so 2.9 counts as 2 in both places.
				sums += (int) d;
				facts *= FACT.fact((int)d);
			} catch (SkipException e) {
				continue;
			}
		}
		
        result = FACT.fact((int) sums);
    
		if(facts == 0.0) 
			throw new FunctionException((byte) 1);
		
        // For 2, 3, 4 this divides 9! = 362880 by 2! * 3! * 4! = 288, giving 1260.
        result /= facts;
		
		// Overflow shows up here as infinity, or as NaN when both the numerator and the product
		// overflow, and is reported as error type 5.
		if (Double.isInfinite(result) || Double.isNaN(result)) {
			throw new FunctionException((byte) 5);
		}
		return result;        
      } catch (FunctionException fe) {
        throw sneakyThrow(fe);
      }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final Object get(CalcEnvironment env, Object[] params, int row, int col, int xdiff, int ydiff, int curIdx, byte refstyle, boolean write) {
        
        Object result;
        
        try {
            DoubleArrayParamConverter v = getExtendedDoubleArrayParamConverter(env);
            v.init(row, 2,  0);
			v.setStringError(true);
			v.setMissArgValueTo1(false);
			IDerefVector vec = CVFuncUtility.getDoubleParamVector(env, row, params, v);
			double value = multinomial(vec);
			result = new Double(value);
        } catch (FunctionException ee) {
            result = new CVErr(ee.getErrorType());
        } catch (Throwable t) {
            CategoryLog.error(LogCategory.CALC, t.getMessage(), t);
            result = new CVErr((byte) 2);
        }
        return result;
    }
    
	/**
     * @return the parameter classes.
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
    public boolean isArrayOperator() {
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isArrayOperand() {
        return false;
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at run time, so the original exception object is thrown unchanged;
        // the RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }

}
