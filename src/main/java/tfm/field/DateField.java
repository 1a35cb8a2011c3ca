/*
 * Base for fields whose result is a date: subclasses supply a format pattern, and formatDate turns
 * a date into the field's text by formatting child nodes, applying the pattern and then the
 * field's switches.
 */
package tfm.field;

import com.tf.common.util.format.FormatPatternException;
import com.tf.write.model.TextModel;

import java.util.Date;

import app.text.format.FormatException;
import app.text.format.NumberFormats;

public abstract class DateField extends FieldCode {
	/**
	 * The switch letters h and s: Field.createField turns a backslash followed by one of these
	 * into a SwitchField, and other letters fall back to WordText.
	 */
	private static final CharFlagMap SPECIAL_CHARS = new CharFlagMap(new char[] { 'h', 's' }, new boolean[] { false, false });

	public DateField(TextModel doc, String name, FieldPosition range, int offset) {
		super(doc, name, range, offset);
	}

	public abstract String getFormat();

	public String formatDate(FieldContext context, Date c, boolean fix) {
		String formatted = (c == null) ? null : c.toString();
		// Children are formatted before this field's own text; a FormatException from one child is
		// printed and the loop goes on to the next child.
		for (int i = 0; i < nodes.size(); ++i) {
			try {
				Field field = nodes.get(i);
				field.format(context, fix);
			} catch (FormatException ex) {
				ex.printStackTrace();
			}
		}

		if (!hasTextSwitch()) {
			try {
				formatted = NumberFormats.formatWithLocales(getFormat(), formatted, locales, scriptType);
			} catch (FormatPatternException ex) {
				// Only the first error is kept, so an error raised earlier is not replaced by the
				// pattern error.
				if (!hasError())
					setError(new FormatException(ex.getCode(), ex.getDetail()));
			}
		}

		// When an error is set, its message takes the place of the date text as input to the
		// switches.
		formatted = applySwitches(context, hasError() ? getError().getMessage() : formatted, switches, fix);
		// Only with fix is the text written back as the field's result, together with the error
		// flag.
		if (fix)
			setFieldResult(context, formatted, hasError());

		return formatted;
	}

	@Override
	protected CharFlagMap getTokenContext() {
		return SPECIAL_CHARS;
	}
}
