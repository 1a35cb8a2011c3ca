package tfm.field;

import com.tf.write.model.TextModel;

/**
 * 수식 연산자
 */
public class OperatorToken extends Field {

	private String text;
	
	/**
	 * @param model
	 */
	public OperatorToken(TextModel model, String text, FieldScanner scanner, int startOffset) {
		super(model, "_OPERATOR", scanner.getRange(), startOffset);
		this.text = text;
	}
	
	/**
	 * 연산자 캐릭터인지 아닌지 판단한다. 
	 * 
	 * @param ch
	 * @return
	 */
	public static final boolean isOperatorChar(char ch) {
	    // Parentheses are not operators here; isParenthesis tests for them.
	    boolean result = false;
		switch(ch) {
		case '%':
		case '<':
		case '>':
		case '=':
		case '-':
		case '+':
		case '*':
		case '/':
		case '^':
		    result = true;
		    break;
		default:
			break;		
		}
		return result;
	}

	/**
	 * 파라메터로 들어온 캐릭터가 괄호 문자인지를 판단한다. 
	 * 
	 * @param ch
	 * @return
	 */
	public static final boolean isParenthesis(char ch) {
		return ('(' == ch) || (')' == ch);
	}

	/**
	 * @see tfm.field.Field#format(tfm.field.FieldContext, boolean)
	 */
	@Override
	public String format(FieldContext context, boolean nested) { 
		return text;
	}
	
	/**
	 * @see tfm.field.Field#isComplex()
	 */
	@Override
	public boolean isComplex() {
		// Always complex, so Expression passes the operator text straight into the formula instead
		// of parsing it as a number or bookmark.
		return true;
	}	
	
	/**
	 * @return
	 */
	public String getText() {
		return text;
	}
}
