package com.tf.spreadsheet.doc.func.basic.lookup;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.Context;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.CVFormulaOperation;
import com.tf.spreadsheet.doc.formula.DerefArray;
import com.tf.spreadsheet.doc.formula.DerefVector;
import com.tf.spreadsheet.doc.formula.IErr;
import com.tf.spreadsheet.doc.formula.MissArg;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

/**
 * Looks for a value in either a row or column. 
 */
public class LOOKUP extends Function
{
    private static final int[] paramClasses = {
        1,
        3, 
        3
    };
    
    public LOOKUP()
    {
        this.missArg = Function.MISS_ARG_AS_OMITTED;
        this.setparamDefIndex((byte)0x49);
        this.setParamTypeIndex((byte)0x15);
    }
    
    /**
     * Searches for a specific value in either an array or vector
     * of sorted values.
     * 
     * @param c Context.
     * @param lookupValue A value to search for.
     * @param lookupArray An array or vector which contains sorted values.
     * @param resultArray A vector which contains results for 
     *      <CODE>lookupArray</CODE>, or <CODE>null</CODE>.
     * @return Result for the <CODE>lookupValue</CODE>.
     * @throws FunctionException If the lookup fails.
     */
    static public final Object lookup (Context c, 
            Object lookupValue, DerefArray lookupArray, DerefArray resultArray) throws FunctionException
    {
        Object retValue;
        if ((lookupArray.getFirstCount() == 1 || lookupArray.getSecondCount() == 1)
        		&& resultArray != null) {
             
            // MATCH with match type 1 returns a 1-based position, so subtracting 1 gives the index
            // into the result vector; a position of 3 reads element 2.
            int resultIdx = MATCH.match(c, lookupValue, lookupArray, 1) - 1;
            // The result vector's orientation is chosen from resultArray's own shape, so a row
            // lookup can return values from a column and the other way round.
            DerefVector resultVector= (resultArray.getFirstCount() == 1) ? resultArray.getVector(0, true) : resultArray.getVector(0, false);
            
            retValue = resultVector.get(resultIdx);
         } else {
            retValue = lookupByArray(c, lookupValue, lookupArray);
        }
        
        
        // A null result, such as from an empty cell, is returned as 0.
        if (retValue == null) {
            retValue = new Double(0);
        }
        
        return retValue;
    }
    
    /**
     * Is similar to <CODE>lookup(Context, Object, DerefArray, DerefArray)</CODE>, but
     * it accepts static arrays as arguments.
     * 
     */
    static public final Object lookup (Context c, 
            Object lookupValue, Object[][] lookupArray, Object[][] resultArray) throws FunctionException
    {
    	Object retValue;
   	  	// lookupArray[0] requires at least one row; an empty array throws here and is turned into
   	  	// error code 2 by get.
   	  	if ((lookupArray.length == 1 || lookupArray[0].length == 1) 
    	  	 &&	resultArray != null) {
   	  		
            // Same 1-based to 0-based shift as the DerefArray overload; getObjFromVector picks the
            // element whether resultArray is a row or a column.
            int resultIdx = MATCH.match(c, lookupValue, lookupArray, 1) - 1;
            retValue = MATCH.getObjFromVector(resultArray, resultIdx);
            
        } else {
   	  		retValue = lookupByArray(c, lookupValue, lookupArray);
        }
        
        if (retValue == null) {
            retValue = new Double(0);
        }
        
        return retValue;
    }
    
    /**
     * Performs LOOKUP operation using 2D array data.
     * 
     * @param c Context.
     * @param lookupValue A value to search for.
     * @param lookupArray A array which contains sorted values.
     * @return Result for the <CODE>lookupValue</CODE>.
     * @throws FunctionException If the lookup fails.
     */
    static public final Object lookupByArray (Context c, 
            Object lookupValue, DerefArray lookupArray) throws FunctionException
    {
        DerefVector lookupVector, resultVector;
        
        if (lookupArray.getFirstCount() == 1 || lookupArray.getSecondCount() == 1) {
            lookupVector = resultVector = (lookupArray.getFirstCount() == 1) ? lookupArray.getVector(0, true) : lookupArray.getVector(0, false);
        } else {
            // More columns than rows searches the first row and returns from the last one; a square
            // or taller array searches the first column and returns from the last one.
            if (lookupArray.getFirstCount() < lookupArray.getSecondCount()) {
                lookupVector = lookupArray.getVector(0, true);
                resultVector = lookupArray.getVector(lookupArray.getFirstCount()-1, true);
            } else {
                lookupVector = lookupArray.getVector(0, false);
                resultVector = lookupArray.getVector(lookupArray.getSecondCount()-1, false);
            }
        }
        
        return resultVector.get(
                MATCH.match(c, lookupValue, lookupVector, 1) - 1);
    }
    
    /**
     * Is similar to <CODE>lookupByArray(Context, Object, DerefArray)</CODE>, but
     * it accepts static arrays as arguments.
     * 
     */
    static public final Object lookupByArray (Context c, 
            Object lookupValue, Object[][] lookupArray) throws FunctionException
    {
        Object[][] lookupVector, resultVector;
        
        if (lookupArray.length == 1 || lookupArray[0].length == 1) {
            // For a single row or column the same data is searched and returned, so the result is
            // the matched value itself.
            lookupVector = resultVector = lookupArray;
        } else {
            // With 2 rows and 5 columns, row 0 is searched and values come from row 1; with 5 rows
            // and 2 columns, column 0 is searched and column 1 supplies the values.
            if (lookupArray.length < lookupArray[0].length) {
            	// Rows are copied into 1×n arrays and columns into n×1 arrays so MATCH and
            	// getObjFromVector receive a plain vector.
            	lookupVector = new Object[1][lookupArray[0].length];
            	for (int i = 0; i < lookupArray[0].length; i++) {
            		lookupVector[0][i] = lookupArray[0][i];
            	}
            	resultVector = new Object[1][lookupArray[0].length];
            	for (int i = 0; i < lookupArray[0].length; i++) {
            		resultVector[0][i] = lookupArray[lookupArray.length-1][i]; 
            	}
            } else {
           		lookupVector = new Object[lookupArray.length][1];
            	for (int i = 0; i < lookupArray.length; i++) {
            		lookupVector[i][0] = lookupArray[i][0];
            	}
            	resultVector = new Object[lookupArray.length][1];
            	for (int i = 0; i < lookupArray.length; i++) {
            		resultVector[i][0] = lookupArray[i][lookupArray[0].length-1]; 
            	}
            }
        }
       
        return MATCH.getObjFromVector(resultVector,  MATCH.match(c, lookupValue, lookupVector, 1) - 1);
    }    
    
    /**
     * @see com.tf.spreadsheet.doc.func.Function#get(Context, java.lang.Object[], int, int, int, int, int, byte, boolean)
     */
    @Override
    final protected Object get (Context c, 
            Object[] args, int patternIndex, int col, int row, int page, int sheet, byte missArgPolicy, boolean isArrayFormula)
    {
        Object retValue = null;
        
        try {
            Object[][] lookupVector = null, resultVector = null;
            DerefArray lookupArray = null, resultArray = null;
            
            // 1. the lookup_value paramerter
            Object lookupValue = args[0];
            // Null and MissArg lookup values become an empty string; text is matched as given,
            // surrounding spaces included.
            if (lookupValue == null) {
                lookupValue = "";
            } else if (lookupValue instanceof Boolean) {
                /* nothing */
            } else if (lookupValue instanceof Double) {
                /* nothing */
            } else if (lookupValue instanceof String) {
                /* nothing */
            } else if (lookupValue instanceof MissArg) {
            	lookupValue = "";
            } else {
                // error
                return (IErr)lookupValue;
            }
            
            // 2. the lookupVector paramerter
            Object param2 = args[1];
            if (param2 instanceof Object[][]) {
                lookupVector = (Object[][])param2;
            } else if (param2 instanceof CVRange) {
            	// This check runs before dereferencing, so a range that is also an error yields
            	// error code 3.
            	if (param2 instanceof IErr) 
            		return new CVErr((byte) 3);
            	
                // A failed dereference of the lookup range yields error code 6, while the same
                // failure for the result range reaches the Throwable handler and yields error code
                // 2.
                try {
                    lookupArray = CVFormulaOperation.dereference(c, patternIndex, (CVRange)param2);
                } catch (Exception e) {
                	return new CVErr((byte) 6);
                }
            } else if (param2 instanceof Double) {
                // A single number is wrapped as a 1×1 array.
                lookupVector = new Object[][] {{param2}};
            } else if (param2 instanceof Boolean
            		|| param2 instanceof String
            		|| param2 instanceof MissArg) {
                // error
                return new CVErr((byte) 2);
            } else if (param2 instanceof IErr){
                return (IErr)param2;
            }
            
            // 3. the resultVector parameter
            if (args.length >= 3) {
                Object param3 = args[2];
                if (param3 instanceof Object[][]) {
                    resultVector = (Object[][])param3;
                } else if (param3 instanceof CVRange) {
                    resultArray = CVFormulaOperation.dereference(c, patternIndex, (CVRange)param3);
                } else if (param3 instanceof Double) {
                    resultVector = new Object[][] {{param3}};
                } else if (param3 instanceof Boolean
                		|| param3 instanceof String
                		|| param3 instanceof MissArg) {
                    // error
                    return new CVErr((byte) 2);
                } else if (param3 instanceof IErr){
                     return (IErr)param3;
                }
            }
            
            // lookup
            if (lookupArray instanceof DerefArray
            		|| resultArray instanceof DerefArray) {
                
                if (lookupVector instanceof Object[][]) {
                    lookupArray = new DerefArray(lookupVector);
                }
                
                if (resultVector instanceof Object[][]) {
                    resultArray = new DerefArray(resultVector);
                }
                
                retValue = lookup(c, lookupValue, lookupArray, resultArray);
            } else {
                retValue = lookup(c, lookupValue, lookupVector, resultVector);
            }
        } catch(FunctionException fex) {
             // get never throws: MATCH failures become their own error type, and anything else is
             // logged and returned as error code 2.
             retValue = new CVErr(fex.getErrorType());
        } catch (Throwable t) {
             CategoryLog.error(LogCategory.CALC, t.getMessage(), t);
             retValue = new CVErr((byte) 2);
        }
        
        return retValue;
    }
    
    /**
     * @see com.tf.spreadsheet.doc.func.Function#getMissArgPolicy(int)
     */
    @Override
    public byte getMissArgPolicy (int argIndex)
    {
        return 1;
    }
    
    /**
     * @see com.tf.spreadsheet.doc.func.Function#getParamClasses()
     */
    @Override
    @SuppressFBWarnings(value={"EI_EXPOSE_REP"})
    public int[] getParamClasses()
    {
        return paramClasses;
    }
    
    /**
     * @see com.tf.spreadsheet.doc.func.Function#getReturnClass()
     */
    @Override
    public int getReturnClass()
    {
        return 1;
    }
    
    
    /**
     * @see com.tf.spreadsheet.doc.func.Function#isPositionCalculatable()
     */
    @Override
    public boolean isPositionCalculatable()
    {
        return true;
    }    
}
