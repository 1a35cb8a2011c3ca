/*
 * Shows the value stored in the document's core properties as the field result. create builds the
 * field, attaches the begin properties it was parsed from and reads argument tokens from the
 * scanner. format then reads the value, runs the argument nodes, applies the general switches and,
 * when async, writes the text back into the field.
 */
package tfm.field;

import com.tf.write.model.TextModel;
import com.tf.write.model.properties.FieldProperties;

import app.text.format.FormatException;

public class DocumentValueField extends FieldCode {

    public DocumentValueField(TextModel model, FieldPosition range, int flags) {
        // doesn't use field code in docvalue field.
        super(model, "", range, flags);
    }
    
    public static Field create(FieldScanner scanner, TextModel model, FieldProperties currentBegin, int flags) {
        DocumentValueField f = new DocumentValueField(model, scanner.getRange(), flags);
        f.setBegin(currentBegin);
        f.parseTokens(scanner);
        return f;
    }

    @Override
    public String format(FieldContext context, boolean async) {
        String result = String.valueOf(context.getModel().getDocument().getCoreProperties().getValue());

        // Argument nodes are formatted only for their side effects: their output is discarded, and
        // a failure is printed rather than recorded as the field's error.
        for (int i = 0; i < nodes.size(); i++) {
            try {
                nodes.get(i).format(context, async);
            } catch (FormatException fe) {
                fe.printStackTrace();
            }
        }

        // An error recorded earlier replaces the value, so the switches are applied to the error
        // message instead.
        result = applySwitches(context, (hasError()) ? getError().getMessage() : result, switches, async);

        if (async) {
            setFieldResult(context, result, hasError());
        }

        return result;
    }
}
