/*
 * Static helpers behind the statistical spreadsheet functions. They turn formula arguments
 * (DerefArray, CVRange, Object[][]) into double matrices, build least-squares normal equations and
 * solve them by Gaussian elimination, and also transpose, multiply, invert and trim numbers. Data
 * usually flows from getDerefArray, buildDataMatrix or metrixDataCheck into formula, formula2 or
 * formula22. Those methods sum values and cross-products into an augmented matrix that
 * gaussScaledPivoting solves, and inverse reuses that solver once per column. The class keeps no
 * mutable state; failures show up as FunctionException codes 2 or 3, as null results, or as log
 * entries.
 */
package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.Workbook;
import com.tf.spreadsheet.doc.formula.CVFormulaOperation;
import com.tf.spreadsheet.doc.formula.DerefArray;
import com.tf.spreadsheet.doc.formula.IDerefVector;
import com.tf.spreadsheet.doc.formula.IErr;
import com.tf.spreadsheet.doc.formula.SkipException;
import com.tf.spreadsheet.doc.func.DataType;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.util.DocUtils;

import java.lang.reflect.Array;
import java.util.Calendar;
import java.util.Vector;

public class Statistics 
{
	/**
	 * Splits d into a whole part n taken from Function.longValue and a remainder. It scales the
	 * remainder by 10^c, passes it through Function.longValue again and divides back, so only c
	 * fractional digits remain. Values equal to their own long value are returned untouched.
	 */
	private static double roundToDecimals(double d, int c) 
    {
		long n = Function.longValue( new Double( d)); 
		if( n != d)
			return n +
				Function.longValue( new Double( Math.pow( 10, c) *
					(d - Long.valueOf( n).doubleValue()))) / Math.pow( 10, c);
		return d;
    }
	
	/**
	 * Adds each value the iterator yields, so an empty vector sums to 0. A SkipException while
	 * reading is rethrown as FunctionException code 2, so one value that cannot be read fails the
	 * whole sum.
	 */
	static double sumVector( IDerefVector vec) throws FunctionException
	{
		double value = 0;
		IDerefVector.Iterator iter = vec.iterator();
		try
		{
			while( iter.hasNext())
				value += iter.getDouble();
		}
		catch( SkipException se)
		{
			throw new FunctionException( (byte) 2);
		}
        return value;
	}
	
	static double sumArray( double[] array)
	{
		double value = 0;
		for( int i = 0; i < array.length; i ++)
		{
			value += array[ i];
		}
        return value;
	}
	
	// kind 0: natural logarithm of each element, otherwise exponential
	static DerefArray logOrExpArray( DerefArray vec, int kind) throws FunctionException
	{
		// The result keeps the input's row and column counts. Math.log gives -Infinity for 0 and
		// NaN for negatives; these are stored as they are.
		int[] size = { vec.getFirstCount(), vec.getSecondCount()};
		Object[][] returnArray = (Object[][]) Array.newInstance( Object.class, size);
		
		for( int i = 0; i < size[0]; i ++)
		{
			for( int j = 0; j < size[1]; j ++)
			{
				if( kind == 0)
				{
					returnArray[i][j] = new Double( Math.log( vec.getDouble(i,j)));
				}
				else
				{
					returnArray[i][j] = new Double( Math.exp( vec.getDouble(i,j))); 
				}
			}
		}
	 	DerefArray returnVec = new DerefArray( returnArray);
	 	// Copies the input's number, string and logical converters so the new array interprets
	 	// values the same way vec does.
	 	returnVec.setNumberConverter( vec.getNumberConverter());
	 	returnVec.setStringConverter( vec.getStringConverter());
	 	returnVec.setLogicalConverter( vec.getLogicalConverter());
	 	
	 	return returnVec;
	}
	
	/**
	 * Multiplies the two vectors element by element into an array sized by vec1's count. A
	 * SkipException from either vector becomes FunctionException code 2.
	 */
	static double[] productVector( IDerefVector vec1, IDerefVector vec2) throws FunctionException
	{
		double[] valueArray = new double[vec1.getCount()];
		int i = 0;
		IDerefVector.Iterator iterator1 = vec1.iterator();
		IDerefVector.Iterator iterator2 = vec2.iterator();
		try
		{
			while( iterator1.hasNext())
			{
				// The result is ignored; the call only moves the second iterator forward in step
				// with the first, so vec2 needs at least as many values as vec1.
				iterator2.hasNext();			
				valueArray[i] = iterator1.getDouble()*iterator2.getDouble();
				i ++;
			}
		}
		catch( SkipException se)
		{
			throw new FunctionException( (byte) 2);
		}
		return valueArray;
	}
	
	static double[] productArray( double[] doubles1, double[] doubles2)
	{
		// Length comes from doubles1, so doubles2 must be at least as long or indexing fails.
		double[] valueArray = new double[doubles1.length];
		for( int i = 0; i < doubles1.length; i++)
		{
			valueArray[i] = doubles1[i]*doubles2[i];
		}
		return valueArray;
	}
	
	static Object[] getColumn( Object[][] array, int number, int count)
	{
		// Reads column number from the first count rows only.
		Object[] valueArray = new Object[count];
		for( int i = 0; i < count; i++)
		{
			valueArray[i] = array[i][number];
		}
		return valueArray;
	}
	
	// kind 0: data laid out column by column, otherwise row by row
	static double[][] buildDataMatrix( Object[] obj, int kind)
	{
		// Lays the regressors out one per row and puts the dependent values obj[0] in the last
		// row. With kind 0, obj[0] 5x1 and obj[1] 5x2, this gives three rows: column 0 of obj[1],
		// column 1 of obj[1], then column 0 of obj[0].
		double[][] dataMatrix = null;
		if( kind == 0)
		{
			int length1 = ((Object[][]) obj[0]).length;
			int length2 = ((Object[][]) obj[1])[0].length;
			
			int[] dataMatrixSize = { length2 + 1, length1 };
			dataMatrix = (double[][]) Array.newInstance( double.class , dataMatrixSize);
			for( int i = 0; i < dataMatrix.length - 1 ; i ++)
			{
				// Each preallocated row is replaced by what DataType.availDataCheck returns, so
				// row lengths come from that call, not from length1.
				dataMatrix[i] = DataType.availDataCheck( getColumn( (Object[][]) obj[1], i, length1));
			}
			dataMatrix[dataMatrix.length - 1] = DataType.availDataCheck( getColumn( (Object[][]) obj[0], 0, length1));
			// An empty first regressor row or an empty dependent row makes the whole result null,
			// and formula then returns null.
			if( dataMatrix[0].length == 0 || (dataMatrix[dataMatrix.length - 1]).length == 0)
			{
				dataMatrix = null;	
			}
		}
		else
		{
			int length1 = ((Object[][]) obj[1]).length;
			int length2 = ((Object[][]) obj[0])[0].length;
			
			int[] dataMatrixSize = { length1 + 1, length2 };
			dataMatrix = (double[][]) Array.newInstance( double.class , dataMatrixSize);
			for( int i = 0; i < dataMatrix.length - 1; i++)
			{
				dataMatrix[i] = DataType.availDataCheck( ((Object[][]) obj[1])[i]); 
			}
			dataMatrix[dataMatrix.length - 1] = DataType.availDataCheck( ((Object[][]) obj[0])[0]);
			if( dataMatrix[0].length == 0 || (dataMatrix[dataMatrix.length - 1]).length == 0)
			{
				dataMatrix = null;	
			}
		}
		return dataMatrix;
	}
	
	// kind 0: natural logarithm of each element, otherwise exponential
	static Object[][] logOrExpMetrix( Object[][] array, int kind)
	{
		// If any row fails the numeric check the whole result is null, so callers must test for
		// null before using it.
		double[][] numberMatrix = metrixDataCheck( array);
		Object[][] returnArray;
		if( numberMatrix == null)
		{
			returnArray = null;
		} 
		else
		{
			int[] returnArraySize = { array.length, array[0].length };
			returnArray = (Object[][]) Array.newInstance( Object.class , returnArraySize);
			for( int i = 0; i < numberMatrix.length; i++)
			{
				for( int j = 0; j < numberMatrix[0].length; j++)
				{
					if( kind == 0)
					{
						// DocUtils.trimFloatNoise is applied to each log or exp result before
						// boxing.
						returnArray[i][j] = new Double( DocUtils.trimFloatNoise( Math.log( numberMatrix[i][j])));
					}
					else
					{
						returnArray[i][j] = new Double( DocUtils.trimFloatNoise( Math.exp( numberMatrix[i][j]))); 
					}
				}
			}
		}
		return returnArray;
	}
	
	public static Object[][] arrayToColumnMetrix( Object[] array)
	{
		int[] returnArraySize = { array.length, 1};
		Object[][] returnArray = (Object[][]) Array.newInstance( Object.class, returnArraySize);
		
		for( int i = 0; i < array.length; i++)
		{
			returnArray[i][0] = array[i];
		}
		return returnArray;
	}

	public static Vector arrayToVector2( Object[][] array)
	{
		// Every inner Vector takes array[0].length elements, so all rows must be at least that
		// long.
		Vector v = new Vector();
		
		for( int i = 0; i < array.length; i++)
		{
			Vector t = new Vector();
			for( int j = 0; j < array[0].length; j++)
			{
				t.addElement( array[i][j]);
			}
			v.addElement( t);
		}
		return v;
	}
	
	/**
	 * Kind 0 compares row counts, kind 1 compares the lengths of the first rows, and any other
	 * kind requires both to match.
	 */
	public static boolean checkDimensionXY( Object[][] xData, Object[][] yData, int kind)
	{
		if( kind == 0)
		{
			return ( xData.length == yData.length);
		}
		else if( kind == 1)
		{
			return ( xData[0].length == yData[0].length);
		}
		return ( xData.length == yData.length && xData[0].length == yData[0].length);
		
	}
	
	/**
	 * Vector.clone is shallow: each inner Vector is copied, but the elements are shared with v.
	 * Every element of v must be a Vector.
	 */
	public static Vector cloneVector( Vector v)
	{
		Vector returnVector = new Vector();
		for( int i = 0; i < v.size(); i ++)
		{
			returnVector.addElement( ((Vector) v.elementAt( i)).clone());
		}
		return returnVector;
	}
	
	public static double cutE_15( double aa)
	{
		// Limits a double to about 15 significant digits, using the position of '.' in
		// Double.toString as the count of leading characters. Whole numbers without an exponent,
		// and strings without a point, come back unchanged.
		String expString = Double.toString(aa).toLowerCase();
		
		int pointIndex = expString.indexOf( '.');
		int expIndex = expString.indexOf( 'e');

		boolean flag = Math.abs( aa) < 1;
		boolean zeroflag = ( aa % 1) == 0;
		
		if( pointIndex > -1 && expIndex == -1 && !zeroflag)
		{
			// For 123.456, pointIndex is 3, so 12 decimals are kept. A leading minus sign also
			// counts toward pointIndex. Values below 1 in magnitude keep 15 decimals.
			aa = roundToDecimals( aa, (flag)? 15: ( 15 - pointIndex));
		}
		else if( pointIndex > -1 && expIndex > -1)
		{
			// Scientific form: only the mantissa before 'e' is rounded, then the original exponent
			// text is appended and the whole string is parsed back. For "1.2345e-7" the mantissa
			// 1.2345 keeps 15 decimals.
			aa = Double.parseDouble( Double.toString( roundToDecimals( 
				Double.parseDouble( expString.substring( 0, expIndex)),
										(flag)? 15: ( 15 - pointIndex))) + expString.substring( expIndex));
		}										   
		return aa;
	}
	
	public static Object[][] doubleToObject( double[][] array)
	{
		int[] returnArraySize = { array.length, array[0].length};
		Object[][] returnArray = (Object[][]) Array.newInstance( Object.class, returnArraySize);
		for( int i = 0; i < array.length; i++)
		{
			for( int j = 0; j < array[0].length; j++)
			{
				// The input array itself is overwritten with the DocUtils.roundSignificant values,
				// so callers see the rounded numbers afterwards.
				array[i][j] = DocUtils.roundSignificant( array[i][j]);
				returnArray[i][j] = new Double( array[i][j]);
			}
		}
		return returnArray;
	}
	
	public static double[] formula( Object[] array, int kind, boolean bResidual)
	{
		// Builds the normal equations for least squares over the rows of buildDataMatrix and
		// returns the coefficients, or null if buildDataMatrix gave null. bResidual adds an
		// intercept term; without it the fit has no constant.
		double[][] dataMatrix = buildDataMatrix( array, kind);
		double[] returnArray;
		
		if( dataMatrix == null)
		{
			returnArray = null;
		}
		else
		{
			int n = dataMatrix.length;
			if( !bResidual)
			{
				// Without an intercept there is one equation per regressor, so the dependent row
				// is dropped from the count.
				n -=1;
			}
			
			int[] extendedMatrixSize = { n,  n + 1};
			double[][] extendedMatrix = (double[][]) Array.newInstance( double.class , extendedMatrixSize);
			
		
			int k = 0;
			int m = 0;
			
			if( bResidual)
			{
				k = 1;
                // With two regressors and an intercept, row 0 becomes [Σx1, Σx2, N, Σy]. N is
                // dataMatrix[0].length and sits in the second-to-last column, the intercept's
                // column.
                for( int i = 0; i < extendedMatrix[0].length; i++)
                {
                    if( i == extendedMatrix[0].length - 2)
                    {
                        extendedMatrix[0][i] = dataMatrix[0].length;
                    }
                    else
                    {
                        extendedMatrix[0][i] = sumArray( dataMatrix[m]);
                        m++;
                    }
                }
            }
            for( int i = k; i < extendedMatrix.length; i ++)
            {
            	m = 0;
            	for( int j = 0; j < extendedMatrix[0].length; j ++)
            	{
            		// The intercept column of row i holds Σx of regressor i-1, copied from row 0
            		// so the matrix stays symmetric.
            		if( j == extendedMatrix[0].length - 2 && bResidual)
            		{
            			extendedMatrix[i][j] = extendedMatrix[0][i - 1];
            		}
            		else
            		{
            			// Row i pairs regressor i-1 with every row m. The last m is the dependent
            			// row, which fills the right-hand-side column with Σx·y.
            			if( bResidual)
            				extendedMatrix[i][j] = sumArray( productArray( dataMatrix[i - 1], dataMatrix[m]));
            			else
            				extendedMatrix[i][j] = sumArray( productArray( dataMatrix[i], dataMatrix[m]));
            			m++;
            		}
            	}
            }
			// The solution lists the regressor coefficients in row order, followed by the
			// intercept when bResidual is set.
			returnArray = gaussScaledPivoting( extendedMatrix);
		}
		return returnArray;
	}
	
	public static double[] formula2( IDerefVector[] input, boolean bResidual) throws FunctionException
	{
		double[][] extendedMatrix;
		int k = 0;
		int m = 0;
		int c = input.length;
		if( bResidual)
		{
			int[] extendedMatrixSize = { c, c+1 };
			extendedMatrix = (double[][]) Array.newInstance( double.class , extendedMatrixSize);
			
			k = 1;
			for( int i = 0; i < extendedMatrix[0].length; i++)
			{
				if( i == extendedMatrix[0].length - 2)
				{
					extendedMatrix[0][i] = input[0].getCount();
				}
				else
				{
					extendedMatrix[0][i] = sumVector( input[m]);
					m++;
				}
			}
		}
		else
		{ 
			int[] extendedMatrixSize = { c - 1, c };
			extendedMatrix = (double[][]) Array.newInstance( double.class , extendedMatrixSize);
		}
		for( int i = k; i < extendedMatrix.length; i ++)
		{
			m = 0; 
			for( int j = 0; j < extendedMatrix[0].length; j ++)
			{
				if( j == extendedMatrix[0].length - 2 && bResidual)
				{
					extendedMatrix[i][j] = extendedMatrix[0][i - 1];
				}
				else
				{
					if( bResidual)
						extendedMatrix[i][j] = sumArray( productVector( input[i - 1], input[m]));
					else
						extendedMatrix[i][j] = sumArray( productVector( input[i], input[m]));
					m++;
				}
			}
		}
		return gaussScaledPivoting( extendedMatrix);
	}
	
	public static double[] formula22( IDerefVector[] input, boolean bResidual) throws FunctionException
	{
		double[][] extendedMatrix;
		int k = 0;
		int m = 0;
		int c = input.length;
		if( !bResidual)
		{
			c -=1;
		}
		
		int[] extendedMatrixSize = { c, c + 1 };
		extendedMatrix = (double[][]) Array.newInstance( double.class , extendedMatrixSize);
		
	
		if( bResidual)
		{
			k = 1;
            for( int i = 0; i < extendedMatrix[0].length; i++)
            {
                if( i == extendedMatrix[0].length - 2)
                {
                    extendedMatrix[0][i] = input[0].getCount();
                }
                else
                {
                    extendedMatrix[0][i] = sumVector( input[m]);
                    m++;
                }
            }
        }
        for( int i = k; i < extendedMatrix.length; i ++)
        {
        	m = 0;
        	for( int j = 0; j < extendedMatrix[0].length; j ++)
        	{
        		if( j == extendedMatrix[0].length - 2 && bResidual)
        		{
        			extendedMatrix[i][j] = extendedMatrix[0][i - 1];
        		}
        		else
        		{
        			if( bResidual)
        				extendedMatrix[i][j] = sumArray( productVector( input[i - 1], input[m]));
        			else
        				extendedMatrix[i][j] = sumArray( productVector( input[i], input[m]));
        			m++;
        		}
        	}
        }
		return gaussScaledPivoting( extendedMatrix); 
	}
	
	public static double[] gaussScaledPivoting( double[][] aa)
	{
		// Expects an n x (n+1) augmented matrix and overwrites aa during elimination. Rows are
		// reduced in order with no swaps or scaling, so a zero on the diagonal gives Infinity or
		// NaN, not an exception. For [[2,1,5],[4,3,11]], row 1 becomes [0,1,1], giving x1=1 and
		// then x0=(5-1)/2=2.
		int n = aa.length;
		
		for( int i = 0; i < n-1; i ++)
		{
			for( int j = i + 1; j < n; j++)
			{
				// The multiplier's numerator is read before the inner loop, because the loop
				// overwrites aa[j][i] at k=i.
				double jj = aa[j][i];
				double ii = aa[i][i];
				for( int k = i; k < n + 1; k++)
				{
					 aa[j][k] = aa[j][k] - aa[i][k] * jj / ii;  
				}
			}
		}
	
		double[] returnValue = new double[n];
		// Back substitution from the last row up uses the coefficients already solved below the
		// diagonal.
		for( int i = n  - 1; i > -1; i --)
		{
			double xx = 0;
			for( int j = n - 1; j > i; j--)
			{
				xx = xx + ( returnValue[j])*(aa[i][j]);
			}
			returnValue[i] = (aa[i][n]-xx)/aa[i][i];
		}
		return returnValue;
	}
	
	public static Boolean getBoolean( Object bb)
	{
		// A Boolean passes through as is. A Number is false only when intValue() is 0, so 0.7 also
		// counts as false. Anything else, null included, is logged and treated as true.
		Boolean returnValue = Boolean.TRUE;

		if( bb instanceof Boolean) 
		{
			returnValue = (Boolean) bb;
		}
		else if( bb instanceof Number)
		{
			if( ((Number)bb).intValue() == 0) returnValue = Boolean.FALSE;
		}
		else
		{
			CategoryLog.log( LogCategory.CALC, "Type Miss matching  :  getBoolean() for Statistics");
		}
		return returnValue;
	}
	
	public static int getDecimalFractionCount( double value)
	{
		// Whole numbers give 1. Otherwise, in plain form, the result is the digit count after the
		// point minus one: 0.25 gives 1.
		if( ( value % 1) == 0)
		{
			return 1;
		}
		String stringValue = Double.toString( value).toLowerCase();
		
		int pointIndex = stringValue.indexOf( '.');
		int expIndex = stringValue.indexOf( 'e');
		
		int length = 0;
		if( pointIndex > -1 && expIndex == -1)
		{
			length = stringValue.length() - ( pointIndex + 1);
		}
		else if( pointIndex == -1 && expIndex > -1)
		{
			// In exponent form only the exponent matters. For "1.5e-5" length is -5 and the result
			// is |−5−1| = 6; for "1.23456785e7" it is 6.
			length = Integer.parseInt( stringValue.substring( expIndex + 1));
		}
		else if( pointIndex > -1 && expIndex > -1)
		{
			length = Integer.parseInt( stringValue.substring( expIndex + 1));
		}
		
		return Math.abs( length - 1);
		
	}
	
	/**
	 * Accepts a DerefArray as is, wraps an Object[][], and dereferences a CVRange against the
	 * workbook and sheet. Unsupported inputs or dereference results raise FunctionException code
	 * 2.
	 */
	public static DerefArray getDerefArray( Workbook workbook, int sheetIndex, Object paramObject) throws FunctionException
	{
		DerefArray returnDerefArray;
		
		if ( paramObject instanceof DerefArray) 
		{
			returnDerefArray = (DerefArray) paramObject;
		}
		else if( paramObject instanceof Object[][])
		{
			returnDerefArray = new DerefArray( (Object[][]) paramObject);
		}
		else if( paramObject instanceof CVRange)
		{
			// A range that is also an IErr fails with code 3 before any dereference is attempted.
			if ( paramObject instanceof IErr)
			{
				throw new FunctionException( (byte) 3);
			}
			Object tempObject = CVFormulaOperation.dereference( workbook, sheetIndex, (CVRange) paramObject);
			if( tempObject instanceof DerefArray)
			{
				returnDerefArray = (DerefArray) tempObject;
			}
			else if( tempObject instanceof Object[][])
			{
				returnDerefArray = new DerefArray( (Object[][]) tempObject);
			}
			else
			{
				throw new FunctionException( (byte) 2);
			}
		}
		else
		{
			throw new FunctionException( (byte) 2);
		}
		return returnDerefArray;
	}
	
	public static int getSerialVectorSize( DerefArray inputArray)
	{
		// A single row gives its column count and a single column gives its row count; a 1x1 array
		// takes the first branch and gives 1. Otherwise the cell count is returned, so a 3x4 array
		// gives 12.
		if( inputArray.getFirstCount() == 1)
		{
			return inputArray.getSecondCount();
		}
		else if( inputArray.getSecondCount() == 1)
		{
			return inputArray.getFirstCount();
		}
		else
		{
			return ( inputArray.getFirstCount() * inputArray.getSecondCount());
		}
	}
	
	public static double[][] inverse( double[][] aa)
	{
		// Solves aa·x = e_k once per k with gaussScaledPivoting, so each solution is column k of
		// the inverse.
		int[] extendedSize = { aa.length, aa.length + 1 };
		double[][] extendedMatrix = (double[][]) Array.newInstance( double.class , extendedSize);
		
		int[] inverseSize = { aa.length, aa.length };
		double[][] inverseMatrix = (double[][]) Array.newInstance( double.class, inverseSize);
		
		for( int k = 0; k < extendedMatrix.length; k++)
		{
			// The augmented matrix is rebuilt for every k because gaussScaledPivoting overwrites
			// it during elimination.
			for( int i = 0; i < extendedMatrix.length; i++)
			{
				for( int j = 0; j < extendedMatrix[0].length; j++)
				{
					if( j >= extendedMatrix.length)
					{
						if( k == i)
							extendedMatrix[i][j] = 1;
						else
							extendedMatrix[i][j] = 0;
					}
					else
						extendedMatrix[i][j] = aa[i][j];
				}
			}
			inverseMatrix[k] = gaussScaledPivoting( extendedMatrix);
			
		}
		// Each solution was stored as row k, so a full transpose turns the rows back into columns.
		return transfer( inverseMatrix, 2);
	}
	
	public static boolean isArray( Object paramObject)
	{
		// Returns true for anything that is not one of the listed boxed scalar types, Calendar or
		// String, so null, Long and Float all count as arrays.
		return ( !( paramObject instanceof Double || 
					paramObject instanceof Integer ||
					 paramObject instanceof Character ||
					  paramObject instanceof String ||
					   paramObject instanceof Boolean ||
					    paramObject instanceof Calendar));
	}
	
	public static int isKindOfMetrix( DerefArray dArray)
	{
		// A 1x1 array falls through both single-line tests and is reported as SQUARE_METRIX.
		int c = dArray.getSecondCount();
		int r = dArray.getFirstCount();
		
		if( c == 1)
		{
			if( r != 1)
			{//Column Only
				return Statistics.COLUMN_ONLY_METRIX;
			}
		}
		else if( r == 1)
		{//Row Only
			return Statistics.ROW_ONLY_METRIX;
		}
		else if( c != r)
		{
			return Statistics.JUST_METRIX;
		}
		//squre metrix
		return Statistics.SQUARE_METRIX;
	}
	
	public static int isKindOfMetrix( Object[][] anArray)
	{
		// Same classification as the DerefArray overload, with the column count taken from the
		// first row.
		int c = anArray[0].length;
		int r = anArray.length;
		
		if( c == 1)
		{
			if( r != 1)
			{//Column Only
				return Statistics.COLUMN_ONLY_METRIX;
			}
		}
		else if( r == 1)
		{//Row Only
			return Statistics.ROW_ONLY_METRIX;
		}
		else if( c != r)
		{
			return Statistics.JUST_METRIX;
		}
		//squre metrix
		return Statistics.SQUARE_METRIX;
	}
	
	public static boolean isOver2Element( Object[][] anArray)
	{
		// False only for exactly one row holding one element; an empty outer array throws.
		return ( anArray.length != 1 || anArray [0].length != 1);
	}
	
	public static DerefArray makeSerialVectorDerefArray( int size)
	{
		// The single row is a Double[], so only Double values can be stored in it.
		Object[][] anArray = new Object[][] { new Double[size] };
		for( int j = 0; j < size; j++)
		{
			anArray[0][j] = new Double( j + 1);
		}
		return new DerefArray( anArray);
	}
	
 	public static double[][] matrixProduct(double[][] aa, double[][] bb)
	{
		// The inner sum runs over bb.length, so each row of aa needs at least that many entries.
		int[] retSize = {aa.length, bb[0].length};
		double[][] ret = (double[][]) Array.newInstance( double.class , retSize);
		
		for( int i = 0; i < ret.length; i++)
		{
			for( int j = 0; j < ret[i].length; j++)
			{
				for( int k = 0; k < bb.length; k++)
				{
					ret[i][j] += aa[i][k] * bb[k][j];
				}
			}
		}
		return ret;
	}
 	
 	public static double[][] matrixTransferProduct( IDerefVector[] aa)
	{
		// Treats each vector as a row of a matrix A and returns AᵀA, of size count x count, where
		// ret[i][j] is the sum over vectors of value i times value j. All vectors need aa[0]'s
		// count.
		int[] retSize = {aa[0].getCount(), aa[0].getCount()};
		double[][] ret = (double[][]) Array.newInstance( double.class , retSize);
		
		for( int i = 0; i < ret.length; i++)
		{
			for( int j = 0; j < ret[i].length; j++)
			{
				for( int k = 0; k < aa.length; k++)
				{
					ret[i][j] += aa[k].getDouble(i) * aa[k].getDouble(j);
				}
			}
		}
		return ret;
	}
 	
 	public static double[][] matrixTransferProduct( double[][] aa)
	{
		// Returns AᵀA for the row-major array aa, sized by its first row's length.
		int[] retSize = {aa[0].length, aa[0].length};
		double[][] ret = (double[][]) Array.newInstance( double.class , retSize);
		
		for( int i = 0; i < ret.length; i++)
		{
			for( int j = 0; j < ret[i].length; j++)
			{
				for( int k = 0; k < aa.length; k++)
				{
					ret[i][j] += aa[k][i] * aa[k][j];
				}
			}
		}
		return ret;
	}
	
	public static double[][] metrixDataCheck( Object[][] array)
	{
		// Each row goes through DataType.availDataCheckForStatistics. A null row, or one whose
		// length differs from the input row, makes the whole result null.
		int[] metrixSize = { array.length, array[0].length };
		double[][] matrix = (double[][]) Array.newInstance( double.class , metrixSize);
		
		for( int i = 0; i < array.length; i++)
		{
			matrix[i] = DataType.availDataCheckForStatistics( array[i]);
			if( matrix[i] == null || matrix[i].length != array[i].length)
			{
				matrix = null;
				break;
			}
		}
		return matrix;
	}
	
	// kind 0: a column of 1..count, otherwise a row of 1..count
	public static Object[][] normalArray( int count, int kind)
	{
		Object[][] returnValue;
		if( kind == 0)
		{
			int[] returnValueSize = { count, 1};
			returnValue = ( Object[][]) Array.newInstance( Object.class, returnValueSize);
			for( int i = 0; i < count; i++)
			{
				returnValue[i][0] = new Double( i + 1);
			}
		}
		else
		{
			int[] returnValueSize = { 1, count};
			returnValue = ( Object[][]) Array.newInstance( Object.class, returnValueSize);
			for( int i = 0; i < count; i++)
			{
				returnValue[0][i] = new Double( i + 1);
			}
		}
		return returnValue;		
	}
	
	public static double[][] scalarProduct( double scalar, double[][] aa)
	{
		int[] scalarProductSize = { aa.length, aa[0].length};
		double[][] returnValue = (double[][]) Array.newInstance( double.class , scalarProductSize);
		for( int i = 0; i < aa.length; i++)
		{
			for( int j = 0; j < aa[0].length; j++)
			{
				returnValue[i][j] = aa[i][j] * scalar;
			}
		}
		return returnValue;
	}
	
	public static Object[][] squareMetrixToRowMetrix( Object[][] array, int size)
	{
		// Flattens row by row: [[a,b],[c,d]] becomes [a,b,c,d]. size must be at least the cell
		// count, and any extra slots stay null.
		int[] returnArraySize = { 1, size };
		Object[][] returnArray = (Object[][]) Array.newInstance( Object.class, returnArraySize);
		
		int k = 0;
		for( int i = 0; i < array.length; i++)
		{
			for( int j = 0; j < array[0].length; j++)
			{
				returnArray[0][k] = array[i][j];
				k++;
			}
		}
		return returnArray;
	}
	
	// kind 0: first row to column, 1: first column to row, 2: full transpose
	public static double[][] transfer( double[][] aa, int kind)
	{
		double[][] returnValue;
		// Kinds 0 and 1 read only the first row or first column; kind 2 returns a full
		// aa[0].length x aa.length transpose.
		if ( kind == 0)
		{
			int[] returnValueSize = { aa[0].length, 1 };
			returnValue = (double[][]) Array.newInstance( double.class , returnValueSize);
			for( int i = 0; i < returnValue.length; i++)
			{
				returnValue[i][0] = aa[0][i];
			}
		}
		else if ( kind == 1)
		{
			int[] returnValueSize = { 1, aa.length };
			returnValue = (double[][]) Array.newInstance( double.class , returnValueSize);
			for( int i = 0; i < returnValue[0].length; i++)
			{
				returnValue[0][i] = aa[i][0];
			}
		}
		else if ( kind == 2)
		{
			int[] returnValueSize = { aa[0].length, aa.length };
			returnValue = (double[][]) Array.newInstance( double.class , returnValueSize);
			for( int i = 0; i < returnValue.length; i++)
			{
				for( int j = 0; j < returnValue[0].length; j++)
				{
					returnValue[i][j] = aa[j][i];
				}
			}
		}
		else
		{
			// Any other kind is logged and yields null.
			CategoryLog.log( LogCategory.CALC, "Trasfer Metrix : Metrix Demension's wrong...");
			returnValue = null;
		}
		return returnValue;
	}
	
	// kind 0: first row to column, 1: first column to row, 2: square transpose
	public static Object[][] transfer( Object[][] aa, int kind)
	{
		Object[][] returnValue;
		if ( kind == 0)
		{
			int[] returnValueSize = { aa[0].length, 1 };
			returnValue = (Object[][]) Array.newInstance( Object.class , returnValueSize);
			for( int i = 0; i < returnValue.length; i++)
			{
				returnValue[i][0] = aa[0][i];
			}
		}
		else if ( kind == 1)
		{
			int[] returnValueSize = { 1, aa.length };
			returnValue = (Object[][]) Array.newInstance( Object.class , returnValueSize);
			for( int i = 0; i < returnValue[0].length; i++)
			{
				returnValue[0][i] = aa[i][0];
			}
		}
		else if ( kind == 2)
		{
			// The result is aa.length square, so only a square input is transposed completely.
			int[] returnValueSize = { aa.length, aa.length };
			returnValue = (Object[][]) Array.newInstance( Object.class , returnValueSize);
			for( int i = 0; i < returnValue.length; i++)
			{
				for( int j = 0; j < returnValue[0].length; j++)
				{
					returnValue[i][j] = aa[j][i];
				}
			}
		}
		else
		{
			CategoryLog.log( LogCategory.CALC, "Trasfer Metrix : Metrix Demension's wrong...");
			returnValue = null;
		}
		return returnValue;
	}

	public static boolean typeCheckBoolean( Object bb)
	{
		// Accepts exactly the types getBoolean converts without logging.
		if( bb instanceof Boolean || bb instanceof Number) 
		{
			return true;
		}
		return false;
	}
	
	/**
	 * Codes returned by isKindOfMetrix; a 1x1 array maps to SQUARE_METRIX.
	 */
	public static final int ROW_ONLY_METRIX = 1;
	public static final int COLUMN_ONLY_METRIX = 0;
	public static final int SQUARE_METRIX = 2;
	public static final int JUST_METRIX = 3;
}
