package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import com.tf.spreadsheet.doc.DocAccess;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.IDerefVector;
import com.tf.spreadsheet.doc.formula.SkipException;
import com.tf.spreadsheet.doc.func.CVFuncUtility;
import com.tf.spreadsheet.doc.func.DoubleArrayParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.IParamConstants;
import com.tf.spreadsheet.doc.func.basic.math.SUM;
import com.tf.spreadsheet.doc.func.standard.math.SUMSQ;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

public
class STEYX extends Function implements IParamConstants {

    /** paramater classes */
    private static final int[] paramClasses = {
            2, //known_y's
            2, //known_x's
    };

	public STEYX() {
		super();
        this.missArgPolicy = 1;
        this.missArg = MISS_ARG_AS_VALUE_ERR;
		setparamDefIndex((byte) 9);
        setParamTypeIndex((byte) 17);
	}

	
    /**
	 * the STEYX function calculates the standard error of the predicted y-values of an xy series. refs Excel statistical function:"STEYX".
	 * 
	 * @param y the known y values.
	 * @param x the known x values.
	 * @return the standard error of the predicted y-values
	 */
	public static final synchronized double steyx(IDerefVector y,
			IDerefVector x) throws FunctionException {
		
		double[] xs = new double[2];
		// Returns the number of pairs used. The formula below reads xs[0] as Σx and xs[1] as Σy.
		int xp = SUM.sum(x, y, xs);

		// At least three pairs are needed, since the squared deviation is divided by n − 2.
		if (xp == 0 || xp <= 2) {
			throw new FunctionException((byte) 1);
		}
		
		double[] ys = new double[2];
		SUMSQ.sumsq(x, y, ys);

		double xsum = 0;
        IDerefVector.Iterator i = x.iterator();
        IDerefVector.Iterator j = y.iterator();
		while (i.hasNext()) {
            // Advances y in step with x. get has already checked that both vectors have the same
            // count.
            j.hasNext();

			double xtmp;

            try { xtmp = i.getDouble(); } catch (SkipException se) {
                // A skipped x still consumes its y value, so the two iterators stay aligned.
                try{ j.getDouble(); }catch (SkipException se2) { }
                continue;
            }
            // A skipped y leaves the cross-product sum unchanged for that pair.
            try { xsum += xtmp * j.getDouble(); } catch (SkipException se) { }
		}

		double syy = xp * ys[1] - xs[1] * xs[1];
        // Rejects x values with almost no spread, such as all equal x, before n*Σx² − (Σx)² is
        // used as a divisor.
        if ( Math.abs(xp * ys[0] - xs[0] * xs[0]) < 0.000001) throw new FunctionException((byte) 1);
		// The result is sqrt((n*Σy² − (Σy)² − (n*Σxy − ΣxΣy)² / (n*Σx² − (Σx)²)) / (n(n−2))). For
		// x 1, 2, 3 and y 1, 2, 4 this is (14 − 81/6) / 3 ≈ 0.1667, giving about 0.408.
		double result =Math.pow(xsum * xp - xs[0] * xs[1], 2);
		result = syy- result/ (xp * ys[0] - xs[0] * xs[0]);
		result = Math.sqrt((result) * (1.0 / ((double) (xp - 2) * xp)));

		if (Double.isInfinite(result) || Double.isNaN(result)) {
			throw new FunctionException((byte) 5);
		}

		return  (result);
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
     * @param refClass				    - the return type of this function (refrence class, value class, array class)
     * @param supportArray			    - whether to support the array calculation
     * @return the return value of this function
     */
    final protected Object get(DocAccess acc, Object[] parms, int paramCount, int row, int col, int currentRow, int currentCol, byte refClass, boolean supportArray) {
        try {
            DoubleArrayParamConverter daparmConv = getDoubleArrayParamConverter(acc);
            
            daparmConv.init(paramCount, 1073742852, 16777473);

            IDerefVector known_ys = CVFuncUtility.getDoubleParamVector(acc, paramCount, new Object[]{parms[0]}, daparmConv);
            IDerefVector known_xs = CVFuncUtility.getDoubleParamVector(acc, paramCount, new Object[]{parms[1]}, daparmConv);
            // Unequal vector lengths are returned as an error, because steyx walks both vectors in
            // lockstep.
            if(known_ys.getCount() != known_xs.getCount()){
                return new CVErr((byte) 6);
            }
            
            return new Double(steyx(known_ys, known_xs));
        } catch(FunctionException ex) {
            return new CVErr(ex.getErrorType());
        } catch (Throwable ex) {
        	CategoryLog.logException(LogCategory.CALC, ex.getMessage(), ex);
        }
        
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
}
