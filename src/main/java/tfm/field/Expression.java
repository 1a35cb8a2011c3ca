package tfm.field;

import app.text.format.FormatException;
import app.text.format.NumberFormats;
import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import com.tf.write.model.ModelException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import tfm.bookmark.AnnotationEntry;
import tfm.bookmark.BookmarkTable;
import tfm.math.ExpressionException;

/**
 * Expression field. 
 * 수식 필드
 */
public final class Expression {
    
	/**
	 * The grouping pattern lets text like 1,234.5 parse. Parsing stops at the first character it
	 * cannot use, so "12abc" reads as 12.
	 */
	static final DecimalFormat NUMBER_FORMAT = new DecimalFormat("0,000.0");
	
	//	산식을 구성하는 Field. 예) 3*$2$
    private ArrayList parts = new ArrayList(); 
    
    /**
     * 각셀의 값을 넘겨준다. 
     * @param key booktag
     * @param bt BookmarkTable
     * @return
     */
    private double lookupCellValue(String key, BookmarkTable bt, FieldContext context) {
		// Stays 0 when the bookmark is missing or its text cannot be read.
		double p = 0;
		
		if(bt.hasBookmark(key)) {
			AnnotationEntry entry = bt.getEntry(key);
			
			try {
				// Skips one character at each end of the bookmark range: start 10 and end 15 read
				// 3 characters from offset 11.
				String text = context.getStory().getText(entry.getStart()+1, 
														entry.getEnd()-entry.getStart()-2);
				p = NumberFormats.parseNumber(text);
			} catch (ModelException me) {
				CategoryLog.d(LogCategory.WRITE, me.getMessage(), me);
			} catch (NullPointerException e) {}
		}	
		
		return p;
    }
    
    /**
     * 텍스트를 number 로 파싱한다. 
     * @param numberStr
     * @return null if failed
     */
    private Number parseNumber(String numberStr) {
    	// Stays null only when the text has no leading number.
    	Number result = null;
		try {
			result = NUMBER_FORMAT.parse(numberStr);
		} catch(ParseException pe) {
		} 
    	
    	return result;
    }
    
    /**
     * 산식을 구성하는 필드들을 이어 붙인 문자열을 반환한다. 
     * 
     * @param context
     * @param nested
     * @return
     */
    public String render(FieldContext context, boolean nested) throws FormatException {
    	StringBuffer r = new StringBuffer(); 
    	for (int i = 0; i < parts.size(); i++) {
    		Field f = (Field)parts.get(i);
    		r.append(f.format(context, nested));	    		
    	}
    	return r.toString();
    }

    /**
     * 속성 필드를 추가한다. 즉 하위 노드로 추가한다. 
     * 
     * @param f
     */
    public void addPart(Field f) {
        parts.add(f);
    }
    
    /**
     * 산식을 구성하는 속성 필드들을 연산한다. 
     * 
     * @param context
     * @param nested
     * @return
     */
    public double evaluateNumber(FieldContext context, boolean nested) throws FormatException {
		StringBuffer expressionBuffer = new StringBuffer();
		BookmarkTable bt = context.getModel().getBookmarks();
		
        for (int i = 0; i < parts.size(); i++) {
            Field part = (Field)parts.get(i);
            if (part.isComplex()) {
                // 내포된 필드이면 산식이다. evaluate로 상수라는 보장이 없다.
                // 안에 함수나 다른 복합 산식이 포함되어 있을 가능성이 있기 때문.. 
                // 함수의 경우 item.format을 호출해야 계산이 됨.
                expressionBuffer.append(part.format(context, nested));
            } else {
                String text = part.format(context, nested);
		        Number num = parseNumber(text);
		        
		        if (num != null) {
		            // Re-emitted through Number.toString, so grouped input such as 1,234 reaches
		            // the formula as 1234.
		            expressionBuffer.append(num.toString());
		        } else if("TRUE".equalsIgnoreCase(text)) {
					expressionBuffer.append(1);
				} else if("FALSE".equalsIgnoreCase(text)) {
					expressionBuffer.append(0);
				} else {
					// Text that is not a number, TRUE or FALSE must name a bookmark; otherwise
					// evaluation fails with code 2.
					if(bt.hasBookmark(text)) {
						expressionBuffer.append(lookupCellValue(text, bt, context));
			        } else {
			            throw new FormatException(2, "IDMS_ES026" + text.toUpperCase()); 
			        }
		        }
            }
        }
        
        // Any failure inside the formula evaluator is only logged, and the value becomes 0.
        String result = "0"; 
        try {
			result = tfm.math.Formula.evaluate(expressionBuffer.toString());
        } catch (ExpressionException ee) {
            CategoryLog.d(LogCategory.WRITE, ee.getMessage(), ee);
        } catch (tfm.math.ArithmeticException ae) {
            CategoryLog.d(LogCategory.WRITE, ae.getMessage(), ae);
        } catch (Exception e) {
        	CategoryLog.d(LogCategory.WRITE, e.getMessage(), e);
        }

        // The evaluator's text must be something Double.parseDouble accepts.
        return Double.parseDouble(result);
    }
}
