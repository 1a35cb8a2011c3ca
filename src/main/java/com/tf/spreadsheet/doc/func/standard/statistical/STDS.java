package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import com.tf.spreadsheet.doc.DocAccess;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.IDerefVector;
import com.tf.spreadsheet.doc.func.DoubleArrayParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.basic.math.SUM;
import com.tf.spreadsheet.doc.func.standard.math.SUMSQ;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

public
class STDS extends Function {

    /** paramater classes */
    private static final int[] paramClasses = {
            6, //value1
    };
    
	public STDS() {
		super();
		setparamDefIndex((byte) 4);
	}

	
    /**
	 * the STDS function calculates the standard deviation of an iterator.
	 * refs Excel statistical function:"STDEV".
	 * 
	 * @param numbers an IDerefVector that it's stdev is requested.
	 * @return the standard deviation of an array
	 */
    public static synchronized double stds(IDerefVector numbers) {
        try {
    	    double sum = SUM.sum(numbers);
		    double sumsq = SUMSQ.sumsq(numbers);
            int n = numbers.getCount();
    	    // Sample standard deviation from one pass of sums: sqrt((n*Σx² − (Σx)²) / (n(n−1))).
    	    // For 2, 4, 6 the sum is 12, sumsq is 56 and n is 3, so (168 − 144) / 6 = 4 and the
    	    // result is 2.
    	    double ret = Math.sqrt((sumsq * n - sum * sum) / ((double) n * (n - 1)));

		    // With zero or one value the quotient is 0/0, so the NaN lands here and becomes a
		    // function error instead of a returned number.
		    if (Double.isInfinite(ret) || Double.isNaN(ret)) {
			    throw  new FunctionException((byte) 5);
		    }
		    return ret;
        } catch (Throwable t) {
            // Passes the original throwable on unchanged, including a checked FunctionException
            // that this method does not declare.
            throw rethrow(t);
        }
    }
    
	/**
	 * Same computation for plain arrays, with the array length as the count.
	 */
	public static synchronized double stds(double[] numbers) {
        try {
    	    double sum = SUM.sum(numbers);
    	    double ret = Math.sqrt((SUMSQ.sumsq(numbers) * numbers.length - sum * sum) / ((double) numbers.length * (numbers.length - 1)));
        
		    if (Double.isInfinite(ret) || Double.isNaN(ret)) {
			    throw  new FunctionException((byte) 5);
		    }
		    return ret;
        } catch (Throwable t) {
            throw rethrow(t);
        }
	}

    
    /**
     * to return a value that the function processed.
     * 
     * @param acc   					- access of the document
     * @param parms   					- parameters of this function
     * @param paramCount   				- the number of parms
     * @param row						- a row index of the cell. A zero based index.
     * @param col						- a column index of the cell. A zero based index.
     * @param currentRow						- a row index of the upper left cell. A zero based index.
     * @param currentCol						- a column index of the upper left cell. A zero based index.
     * @param refClass				    - the return type of this function (reference class, value class, array class)
     * @param supportArray			    - whether to support the array calculation
     * @return the return value of this function
     */
    final protected Object get(DocAccess acc, Object[] parms, int paramCount, int row, int col, int currentRow, int currentCol, byte refClass, boolean supportArray) {
        try {
            DoubleArrayParamConverter daparmConv = getDoubleArrayParamConverter(acc);
            daparmConv.init(paramCount, parms[0]);
            
            double[] doubles = daparmConv.getDoubleValues();
            
            return new Double(stds(doubles));
        } catch(FunctionException ex) {
            return new CVErr(ex.getErrorType());
        } catch (Throwable ex) {
        	CategoryLog.logException(LogCategory.CALC, ex.getMessage(), ex);
        }
        
        // Reached only after an unexpected throwable has been logged.
        return new CVErr((byte) 2);
    }
    
    /**
     * to classify a function by operand's class and parameter class. 
     * @return the classes of paramater of this function
     */
    @SuppressFBWarnings(value="EI_EXPOSE_REP")       
    public int[] getParamClasses() {
        return paramClasses;
    }

    /** 
     * to classify a function. 
     * @return the return type of this function.
     */
    public int getReturnClass() {
        return 1;
    }
    public boolean isArrayOperator() {
        return true;
    }
    public boolean isArrayOperand() {
        return false;
    }    

    // rethrows the given throwable (e.g. a checked FunctionException) without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast lets a checked throwable escape undeclared. The RuntimeException
        // return type lets callers write throw rethrow(t), so the compiler sees that path end.
        throw (T) thrown;
    }
}
