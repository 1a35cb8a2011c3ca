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

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

/**
 * LCM function
 * 
 */
public class LCM extends Function {
	
	private static final int[] paramClasses = new int[] { 6 };
    
	public LCM() {
		missArg = MISS_ARG_AS_ONE;
		setparamDefIndex((byte)4);
		setParamTypeIndex((byte)1);
	}
    
    /**
     * Compute lcm
     * @param x The first value
     * @param y The second value
     * @return x, y's lcm
     */
    public static final long lcm(long x, long y) {
		// x is divided by the double gcd before multiplying by y: lcm(4, 6) = 4 / 2 * 6 = 12. With both
		// zero this is 0 / 0.0 = NaN, which the long cast turns into 0.
		long result = (long) (x / GCD.gcd(x, y)) * y;
		return result;
	}
    
    /**
     * Gets the lcm value from the deref vector.
     * The FunctionException for invalid arguments is thrown undeclared.
     *
     * @param v the deref vector of value parameters
     * @return lcm value
     */
    public static final long lcm(IDerefVector v) {
      try {
    	long result = 0;
    	long temp = 0;
		IDerefVector.Iterator i = v.iterator();
		int cnt = 0;
		while (i.hasNext()) {
			try {
			    // Entries are truncated to long first, so 4.9 is treated as 4.
			    temp = (long) i.getDouble();
			    if(temp < 0) throw new FunctionException((byte) 5);
                
			    // The first counted value seeds the result and later ones are folded in: 4, 6, 10
			    // gives 4, 12, 60.
			    if(cnt == 0) {
			    	result = temp;
			    } else {
                    result = lcm(result, temp);
			    }
			    cnt++;
			} catch (SkipException e) {
				continue;
			}
		}
		
		// An empty or all-skipped list is an error.
		if(cnt == 0) throw new FunctionException((byte) 2);
        
        return result;
      } catch (FunctionException fe) {
        // Rethrown unchanged so get() can still catch it by type and report its error type.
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
			v.init(row, 2,  2);
            v.setStringError(true);
			IDerefVector vec = CVFuncUtility.getDoubleParamVector(env, row, params, v);
			double value = lcm(vec);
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
        // The cast is erased, so the original object is thrown as is; the RuntimeException return
        // type only lets callers write throw so the compiler treats the path as ended.
        throw (T) thrown;
    }
}
