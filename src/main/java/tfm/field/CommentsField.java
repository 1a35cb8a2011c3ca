/*
 * Produces the COMMENTS field's text: create builds the field and parses its tokens, and format
 * takes the first child node's output, or the document properties' comments when there are no
 * nodes, then applies the switches.
 */
package tfm.field;

import com.tf.write.model.TextModel;
import com.tf.write.model.properties.FieldProperties;
import app.text.format.FormatException;

/**
 * COMMENTS 필드 클래스. 
 */
public class CommentsField extends FieldCode 
{
    public CommentsField(TextModel model, FieldPosition range, int startOffset) {
        super(model, "Comments", range, startOffset); //$NON-NLS-1$
    }

	public static Field create(FieldScanner scanner, TextModel model, FieldProperties fp, int startOffset) {
		CommentsField field = new CommentsField(model, scanner.getRange(), startOffset);
		field.setBegin(fp);
		field.parseTokens(scanner);
		
    	return field;
    }
	
	@Override
	public String format(FieldContext context, boolean nested) {
		String p = null;
 
		//결과값이 없을 경우에는 문서 속성의 설명을 이용.. 
		if (nodes.size() == 0) {
		    p = context.getModel().getSettings().getDocumentProperties().getComments();
		} else {
		    try {
		        p = nodes.get(0).format(context, nested);
		    } catch (FormatException e) {
		    	// Only the first error is kept; its message replaces the result text when the
		    	// switches are applied.
		    	if (!hasError()) {
		    		setError(e);
		    		p = getError().getMessage();
		    	}
		    }
		}
		
		// COMMENTS필드의 경우는 첫번째 항목이 결과에 해당하므로 1부터 처리해야 한다. 
		for(int i = 1 ; i < nodes.size() ; i++) {
		    // Later nodes are formatted only for their effects; their output is discarded and
		    // their errors are printed, not recorded.
		    try {
		        nodes.get(i).format(context, nested);
		    } catch (FormatException e) {	
		    	e.printStackTrace();
		    }
		}
		
		String result = applySwitches(context, hasError() ? getError().getMessage() : p, switches, nested);
		
        if (nested) {
        	// 현재 시점에서 결과를 세팅해 준다.
        	setFieldResult(context, result, hasError());
        }
        
        return result;
	}	
}
