package tfm.field;

import com.tf.write.model.TextModel;

/**
 * Comma separator. 
 */
public final class CommaOperand extends Field {

	/**
	 * @param model
	 * @param startOffset
	 */
	public CommaOperand(TextModel model, int startOffset) {
		// A comma has no range; its end mark is one character after its start.
		super(model, "_COMMA", null, startOffset); //$NON-NLS-1$
		loadEndMark(startOffset+1);
	}

	/**
	 * @see tfm.field.Field#format(tfm.field.FieldContext, boolean)
	 */
	@Override
	public String format(FieldContext context, boolean nested) {
		// A separator produces no text, so callers get null.
		return null;
	}
}
