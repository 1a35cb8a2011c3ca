/*
 * Shows the document's total editing time, read from the summary as a whole number, as a field
 * result. format converts that number to text, formats child nodes only for their side effects,
 * applies the general switches, and shows the error message instead when an error is set. The
 * result is stored in the document only when returnDefault is true.
 */
package tfm.field;

import com.tf.write.model.TextModel;
import com.tf.write.model.properties.FieldProperties;
import app.text.format.FormatException;

public class EditTimeField extends FieldCode {

    public EditTimeField(TextModel doc, FieldPosition range, int fieldID) {
        super(doc, "EditTime", range, fieldID);
    }

    public static Field create(FieldScanner scanner, TextModel doc,
            FieldProperties begin, int fieldID) {
        final EditTimeField field = new EditTimeField(doc, scanner.getRange(),
            fieldID);
        field.setBegin(begin);
        field.parseTokens(scanner);
        return field;
    }

    @Override
    public String format(FieldContext context, boolean returnDefault) {
        int minutes = context.getModel().getDocumentInfo().getSummary().getTotalTime();
        String text = Integer.toString(minutes);

        // Child results are ignored; only their side effects matter, and exceptions are printed
        // rather than recorded as field errors.
        for (int i = 0; i < nodes.size(); i += 1) {
            try {
                nodes.get(i).format(context, returnDefault);
            } catch (FormatException ex) {
                ex.printStackTrace();
            }
        }

        if (hasError()) {
            text = applySwitches(context, getError().getMessage(), switches,
                returnDefault);
        } else {
            text = applySwitches(context, text, switches, returnDefault);
        }

        if (returnDefault) {
            setFieldResult(context, text, hasError());
        }

        return text;
    }
}
