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
 * GCD function
 * 
 */
public class GCD extends Function {
	
	private static final int[] paramClasses = new int[] { 6 };
    
	public GCD() {
		setparamDefIndex((byte)4);
		setParamTypeIndex((byte)1);
	}
    
    /**
     * Compute gcd with euclid algorithm
     * @param x The first value
     * @param y The second value
     * @return x, y's gcd
     */
    public static final double gcd(double x, double y) {
		double temp = 0;
		// Euclid's loop on doubles, e.g. gcd(12, 18): swap to 18, 12; 18 % 12 = 6; swap to 12, 6;
		// 12 % 6 = 0; swap to 6, 0; return 6.
		for (;;) {
			// Keeps x as the larger value before the remainder step; equal values are also
			// swapped, which changes nothing.
			if (!(x > y)) {
				temp = x;
				x = y;
				y = temp;
			}
			
			// stop once the remainder has dropped below one
			if (y < 1) return x;
			
			// x = y & y = x % y
			x = (long) (x % y);
		}
	}
    
    /**
     * Gets the gcd value from the deref vector.
     * The FunctionException for an empty list or a negative value is thrown undeclared.
     * 
     * @param v the deref vector of value parameters
     * @return gcd value
     */
    public static final long gcd(IDerefVector v) {
    	long result = 0;
    	double temp = 0;
        
			IDerefVector.Iterator i = v.iterator();
			int cnt = 0;
			double prev = 0;
			while (i.hasNext()) {
				try {
				    temp = i.getDouble();
				    // A negative entry throws here, as does an empty list below.
				    if(temp < 0) throw new FunctionException((byte) 5);
                    
				    // The first counted value seeds prev and each later one is folded in: 12, 18,
				    // 8 gives 12, 6, 2.
				    if(cnt != 0) {
                        temp = gcd(prev, temp);
				    }
				    cnt++;
				    prev = temp;
				} catch (SkipException e) {
					continue;
				}
			}
			if(cnt == 0) throw new FunctionException((byte) 5);
			// A single fractional entry is truncated here: 7.5 gives 7.
			result = (long) prev;
        
        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final Object get(CalcEnvironment env, Object[] params, int row, int col, int xdiff, int ydiff, int curIdx, byte refstyle, boolean write) {
        
        Object result;
        
        try {
            DoubleArrayParamConverter v = getExtendedDoubleArrayParamConverter(env);
            v.init(row, 2, 0);
            v.setExternalStringError(true);
            v.setMissArgValueTo1(false);
            IDerefVector vec = CVFuncUtility.getDoubleParamVector(env, row, params, v);
            // gcd(vec) throws for empty or negative input, so those cases reach the cell as an
            // error value.
            double value = gcd(vec);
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
}
