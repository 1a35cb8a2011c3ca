/*
 * Evaluates a named formula function over a list of Expression arguments. addArgument appends the
 * arguments in order; format then picks a handler by matching functionName case-insensitively.
 * Each handler first checks the argument count, then evaluates arguments to doubles through
 * Expression.evaluateNumber and returns the value as a string. Count errors are thrown as
 * FormatException with code 0, whose detail is ")" when there are no arguments, the rendered text
 * of the lone argument when a function needs at least two, or "," when there are too many.
 */
package tfm.field;

import com.tf.write.model.TextModel;
import app.text.format.FormatException;
import java.util.ArrayList;

/**
 * Function call field. 함수 수식 필드. 
 */
public class FunctionCall extends Field {

	//	AVERAGE 평균값을 구한다. 
	//	COUNT   인자 수를 구한다. 
	//  DEFINED 오류가 없으면 1, 오류가 있으면 0을 반환한다. 
	//  FALSE   0을 출력한다. 
	//  NOT     논리적 NOT
	//  TRUE    1을 출력한다. 
    public static final String[] FUNCTION_NAMES = new String[] {	
        "ABS",
        "AND",
        "AVERAGE",
        "COUNT",
        "DEFINED",
        "FALSE",
        "INT",
        "MIN",
        "MAX",
        "MOD",
        "NOT",
        "OR",      
        "PRODUCT",
        "ROUND",
        "SIGN",
        "SUM",
        "TRUE"
    };
	
	/**
	 * Matched case-insensitively in format; a name with no handler there is returned as the result
	 * text itself.
	 */
	private String functionName;
	
	/**
	 * 필드 인자들. 
	 */
    private ArrayList arguments = new ArrayList();

    protected int argumentIndex = 0;

    protected Expression currentArgument = null;
	
	/**
	 * @param model
	 */
	public FunctionCall(TextModel model, String functionName, FieldScanner scanner, int startOffset) {
		// The field name is always "_FUNCTION", so the actual function lives only in functionName.
		super(model, "_FUNCTION", scanner.getRange(), startOffset);
		this.functionName = functionName;
	}
	
	/**
	 * 함수 이름(functionName)에 해당하는 함수를 생성해서 반환한다. 
	 * 
	 * @param model
	 * @param functionName
	 * @param scanner
	 * @param startOffset
	 * @return
	 */
    public static FunctionCall create(TextModel model, String functionName, FieldScanner scanner, int startOffset) {
    	return new FunctionCall(model, functionName, scanner, startOffset);
    }
    
    /**
     * SUM
     * 
     * @param context
     * @param nested
     * @return
     * @throws FormatException
     */
    private String sum(FieldContext context, boolean nested) throws FormatException {
        // SUM needs at least two arguments; a single argument fails with its rendered text as the
        // detail, so SUM(5) does not yield 5.
        if (arguments.size() == 0) {
        	throw new FormatException(0, ")");
        } else if(arguments.size() == 1) {
            throw new FormatException(0, ((Expression)arguments.get(0)).render(context, nested));
        }
        
        double sum = 0;
        for (int i = 0; i < arguments.size(); i++) {
            sum += ((Expression)arguments.get(i)).evaluateNumber(context, nested);
        }
        // Concatenating a double gives its default Java text, e.g. 1 + 2 yields "3.0", not "3".
        return sum + "";
    }
    
    /**
     * SIGN
     * 
     * @param context
     * @param nested
     * @return
     * @throws FormatException
     */
    private String sign(FieldContext context, boolean nested) throws FormatException {
        // SIGN takes exactly one argument.
        if (arguments.size() == 0) {
        	throw new FormatException(0, ")");
        } else if (arguments.size() > 1) {
        	throw new FormatException(0, ","); //$NON-NLS-1$
        } 

        double arg1 = ((Expression)arguments.get(0)).evaluateNumber(context, nested);
        // The result is an int, so the text has no decimal part, e.g. -4.2 gives "-1".
        int result = (arg1 > 0) ? 1 : ((arg1 < 0) ? -1 : 0 );
        return result + ""; //$NON-NLS-1$
    }

    /**
     * ROUND
     * 
     * @param context
     * @param nested
     * @return
     * @throws FormatException
     */
    private String round(FieldContext context, boolean nested) throws FormatException {
        // ROUND takes exactly two arguments: the value, then the number of decimal places.
        if (arguments.size() == 0) {
        	throw new FormatException(0, ")");
        } else if (arguments.size() == 1) {
        	throw new FormatException(0, ((Expression)arguments.get(0)).render(context, nested)); //$NON-NLS-1$
        } else if (arguments.size() > 2) {
        	throw new FormatException(0, ","); //$NON-NLS-1$
        }

        double arg1 = ((Expression)arguments.get(0)).evaluateNumber(context, nested);
        // The int cast truncates the scale toward zero, so 1.9 becomes 1.
        int scale = (int)((Expression)arguments.get(1)).evaluateNumber(context, nested);
        // Any negative scale gives "0" whatever the value.
        if (scale < 0) {
        	return "0"; //$NON-NLS-1$
        }
        
        // Rounds half up by adding half a unit in the last kept place and flooring: for 2.5 with
        // scale 0, 2.5 + 0.5 = 3.0, floor gives 3, result "3.0"; for -2.5 it gives -2.0, floor -2,
        // result "-2.0".
        double result =  arg1 + 0.5 * Math.pow(10.0, -scale);
        result = ((long)Math.floor(result*Math.pow(10.0, scale))/Math.pow(10.0, scale));
        return result + "";
    }

    /**
     * PRODUCT
     * 
     * @param context
     * @param nested
     * @return
     * @throws FormatException
     */
    private String product(FieldContext context, boolean nested) throws FormatException {
        // PRODUCT needs at least two arguments; the product starts at 1.0 so that each factor
        // multiplies in.
        if (arguments.size() == 0) {
        	throw new FormatException(0, ")");
        } else if (arguments.size() == 1) {
        	throw new FormatException(0, ((Expression)arguments.get(0)).render(context, nested)); //$NON-NLS-1$
        }

        double result = 1.0;
        for (int i = 0; i < arguments.size(); i++) {
            result *= ((Expression)arguments.get(i)).evaluateNumber(context, nested);
        }
        return result + ""; //$NON-NLS-1$
    }
    
    /**
     * OR
     * 
     * @param context
     * @param nested
     * @return
     * @throws FormatException
     */
    private String logicalOr(FieldContext context, boolean nested) throws FormatException {
        // OR takes exactly two arguments; any nonzero value counts as true.
        if (arguments.size() == 0) {
        	throw new FormatException(0, ")");
        } else if (arguments.size() == 1) {
        	throw new FormatException(0, ((Expression)arguments.get(0)).render(context, nested)); //$NON-NLS-1$
        } else if (arguments.size() > 2) {
        	throw new FormatException(0, ","); //$NON-NLS-1$
        }

        Expression expr1 = (Expression)arguments.get(0);
        Expression expr2 = (Expression)arguments.get(1);
        
        boolean arg1 = expr1.evaluateNumber(context, nested) != 0 ? true : false;
        boolean arg2 = expr2.evaluateNumber(context, nested) != 0 ? true : false;
        // Both operands are evaluated before combining, so an error in the second still propagates
        // even when the first is true.
        return (arg1 || arg2) ? "1" : "0"; //$NON-NLS-1$ //$NON-NLS-2$
    }
    
    /**
     * NOT
     * 
     * @param context
     * @param nested
     * @return
     * @throws FormatException
     */
    private String logicalNot(FieldContext context, boolean nested) throws FormatException {
        // NOT takes one argument and yields "1" only when it evaluates to exactly 0.
        if (arguments.size() == 0) {
        	throw new FormatException(0, ")");
        } else if (arguments.size() > 1) {
        	throw new FormatException(0, ","); //$NON-NLS-1$
        }

        double arg1 = ((Expression)arguments.get(0)).evaluateNumber(context, nested);
        return (arg1 == 0) ? "1" : "0"; //$NON-NLS-1$ //$NON-NLS-2$
    }

    /**
     * MOD
     * 
     * @param context
     * @param nested
     * @return
     * @throws FormatException
     */
    private String mod(FieldContext context, boolean nested) throws FormatException {
        // MOD takes exactly two arguments: dividend, then divisor.
        if (arguments.size() == 0) {
        	throw new FormatException(0, ")");
        } else if (arguments.size() == 1) {
        	throw new FormatException(0, ((Expression)arguments.get(0)).render(context, nested)); //$NON-NLS-1$
        } else if(arguments.size() > 2) {
        	throw new FormatException(0, ","); //$NON-NLS-1$
        }
        
        double arg1 = ((Expression)arguments.get(0)).evaluateNumber(context, nested);
        double arg2 = ((Expression) arguments.get(1)).evaluateNumber(context, nested);
        // A zero divisor fails with FormatException code 2 and a division-by-zero message, so NaN
        // is never returned.
        if(arg2 == 0) {
        	throw new FormatException(2, "!0으로 나누었습니다."); //$NON-NLS-1$
        }
        
        // The double remainder keeps the sign of the dividend: MOD(-7, 3) gives "-1.0" and
        // MOD(7.5, 2) gives "1.5".
        return (arg1 % arg2) + ""; //$NON-NLS-1$
    }
    
    /**
     * MAX
     * 
     * @param context
     * @param nested
     * @return
     * @throws FormatException
     */
    private String max(FieldContext context, boolean nested) throws FormatException {
        // MAX needs at least two arguments; the first seeds the running maximum and later ones
        // replace it only when strictly greater.
        if (arguments.size() == 0) {
        	throw new FormatException(0, ")");
        } else if (arguments.size() == 1) {
        	throw new FormatException(0, ((Expression)arguments.get(0)).render(context, nested)); //$NON-NLS-1$
        }

        double max = ((Expression)arguments.get(0)).evaluateNumber(context, nested);
        for (int i = 1; i < arguments.size(); i++) {
            double current = ((Expression)arguments.get(i)).evaluateNumber(context, nested);
            if (current > max) {
                max = current;
            }
        }
        return max + ""; //$NON-NLS-1$
    }

    /**
     * MIN
     * 
     * @param context
     * @param nested
     * @return
     * @throws FormatException
     */
    private String min(FieldContext context, boolean nested) throws FormatException {
        // MIN needs at least two arguments; the first seeds the running minimum and later ones
        // replace it only when strictly smaller.
        if (arguments.size() == 0) {
        	throw new FormatException(0, ")");
        } else if (arguments.size() == 1) {
        	throw new FormatException(0, ((Expression)arguments.get(0)).render(context, nested)); //$NON-NLS-1$
        }

        double min = ((Expression)arguments.get(0)).evaluateNumber(context, nested);
        for (int i = 1; i < arguments.size(); i++) {
            double current = ((Expression)arguments.get(i)).evaluateNumber(context, nested);
            if (current < min) {
                min = current;
            }
        }
        return min + ""; //$NON-NLS-1$
    }
    
    /**
     * INT
     * 
     * @param context
     * @param nested
     * @return
     * @throws FormatException
     */
    private String toInt(FieldContext context, boolean nested) throws FormatException {
        // INT takes exactly one argument.
        if (arguments.size() == 0) {
        	throw new FormatException(0, ")");
        } else if (arguments.size() > 1) {
        	throw new FormatException(0, ","); //$NON-NLS-1$
        }

        double arg1 = ((Expression)arguments.get(0)).evaluateNumber(context, nested);
        // The int cast truncates toward zero, so -2.7 gives "-2"; values outside the int range are
        // clamped to its limits by the cast.
        return ((int)arg1) + ""; //$NON-NLS-1$
    }
    
    /**
     * DEFINED
     * 
     * @param context
     * @param nested
     * @return
     * @throws FormatException
     */
    private String defined(FieldContext context, boolean nested) throws FormatException {
        // DEFINED accepts exactly one argument; these count checks still throw, unlike evaluation
        // errors below.
        if (arguments.size() == 0) {
        	throw new FormatException(0, ")");
        } else if (arguments.size() > 1) {
        	throw new FormatException(0, ","); //$NON-NLS-1$
        }

        String result = "0"; //$NON-NLS-1$
        // An evaluation FormatException is swallowed and leaves "0"; only a successful evaluation
        // reaches "1", and other exception types still propagate.
        try {
            for (int i = 0; i < arguments.size(); i++) {
                ((Expression)arguments.get(i)).evaluateNumber(context, nested);
            }
            result = "1"; //$NON-NLS-1$
        } catch (FormatException e) {
        }
        
        return result;
    }
    
    /**
     * COUNT
     * 
     * @param context
     * @param nested
     * @return
     * @throws FormatException
     */
    private String count(FieldContext context, boolean nested) throws FormatException {
        // COUNT needs at least two arguments.
        if (arguments.size() == 0) {
        	throw new FormatException(0, ")");
        } else if (arguments.size() == 1) {
        	throw new FormatException(0, ((Expression)arguments.get(0)).render(context, nested)); //$NON-NLS-1$
        }

        // Each argument is evaluated only so that an invalid one throws; the values are discarded
        // and the result is the argument count, e.g. three arguments give "3".
        for (int i = 0; i < arguments.size(); i++) {
            ((Expression)arguments.get(i)).evaluateNumber(context, nested);
        }
        
        return arguments.size() + ""; //$NON-NLS-1$
    }

    /**
     * AVERAGE
     * 
     * @param context
     * @param nested
     * @return
     * @throws FormatException
     */
    private String average(FieldContext context, boolean nested) throws FormatException {
        // AVERAGE needs at least two arguments, so the division below never divides by zero.
        if (arguments.size() == 0) {
            throw new FormatException(0, ")");
        } else if (arguments.size() == 1) {
            throw new FormatException(0, ((Expression)arguments.get(0)).render(context, nested)); //$NON-NLS-1$
        }
        
        double sum = 0;
        for (int i = 0; i < arguments.size(); i++) {
            sum += ((Expression)arguments.get(i)).evaluateNumber(context, nested);
        }
        // Division binds before string concatenation: arguments 1, 2 and 6 give 9.0 / 3 = "3.0".
        return sum / arguments.size() + ""; //$NON-NLS-1$
    }


    /**
     * AND
     * 
     * @param context
     * @param nested
     * @return
     * @throws FormatException
     */
    private String logicalAnd(FieldContext context, boolean nested) throws FormatException {
        // AND takes exactly two arguments and, like OR, evaluates both before combining; nonzero
        // counts as true.
        if (arguments.size() == 0) {
        	throw new FormatException(0, ")");
        } else if (arguments.size() == 1) {
        	throw new FormatException(0, ((Expression)arguments.get(0)).render(context, nested)); //$NON-NLS-1$
        } else if (arguments.size() > 2) {
        	throw new FormatException(0, ","); //$NON-NLS-1$
        }

        Expression expr1 = (Expression)arguments.get(0);
        Expression expr2 = (Expression)arguments.get(1);
        
        boolean arg1 = expr1.evaluateNumber(context, nested) != 0 ? true : false;
        boolean arg2 = expr2.evaluateNumber(context, nested) != 0 ? true : false;
        return (arg1 && arg2) ? "1" : "0"; //$NON-NLS-1$ //$NON-NLS-2$
    }
    
    /**
     * ABS
     * 
     * @param context
     * @param nested
     * @return
     * @throws FormatException
     */
    private String abs(FieldContext context, boolean nested) throws FormatException {
        // ABS takes exactly one argument; the result is formatted as a double, e.g. -4 gives
        // "4.0".
        if (arguments.size() == 0) {
        	throw new FormatException(0, ")");
        } else if (arguments.size() > 1) {
        	throw new FormatException(0, ","); //$NON-NLS-1$
        }

        double arg 	= ((Expression)arguments.get(0)).evaluateNumber(context, nested);
        double result = Math.abs(arg);

        return result + ""; //$NON-NLS-1$
    }
    
    /**
     * @see tfm.field.Field#format(tfm.field.FieldContext, boolean)
     */
    @Override
    public String format(FieldContext context, boolean nested) throws FormatException {
		// Comparison ignores case, so "sum" and "Sum" both reach the SUM handler. TRUE and FALSE
		// from FUNCTION_NAMES have no branch here and, like unknown names, return the name text as
		// written.
		if ("ABS".equalsIgnoreCase(functionName)) {
			return abs(context, nested);
		} else if ("AND".equalsIgnoreCase(functionName)) {
			return logicalAnd(context, nested);
		} else if ("AVERAGE".equalsIgnoreCase(functionName)) {
			return average(context, nested);
		} else if ("COUNT".equalsIgnoreCase(functionName)) {
			return count(context, nested);
		} else if ("DEFINED".equalsIgnoreCase(functionName)) {
			return defined(context, nested);
		} else if ("INT".equalsIgnoreCase(functionName)) {
			return toInt(context, nested);
		} else if ("MIN".equalsIgnoreCase(functionName)) {
			return min(context, nested);
		} else if ("MAX".equalsIgnoreCase(functionName)) {
			return max(context, nested);
		} else if ("MOD".equalsIgnoreCase(functionName)) {
			return mod(context, nested);
		} else if ("NOT".equalsIgnoreCase(functionName)) {
			return logicalNot(context, nested);			
		} else if ("OR".equalsIgnoreCase(functionName)) {
			return logicalOr(context, nested);
		} else if ("PRODUCT".equalsIgnoreCase(functionName)) {
			return product(context, nested);
		} else if ("ROUND".equalsIgnoreCase(functionName)) {
			return round(context, nested);
		} else if ("SIGN".equalsIgnoreCase(functionName)) {
			return sign(context, nested);
		} else if ("SUM".equalsIgnoreCase(functionName)) {
			return sum(context, nested);
		} else {
			return functionName;
		}
	}

    /**
     * 필드 인자 추가. 
     * 
     * @param e
     */
    public void addArgument(Expression e) {
    	// Arguments keep insertion order, which decides the value and scale for ROUND, the
    	// dividend and divisor for MOD, and the seed for MIN and MAX.
    	arguments.add(e);
    }
}
