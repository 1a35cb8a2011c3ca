/*
 * Date field that shows the document's last save date. It takes the date from the core properties
 * and formats it through DateField.formatDate. getFormat returns an empty string for this field
 * type.
 */
package tfm.field;

import com.tf.write.model.TextModel;
import com.tf.write.model.properties.FieldProperties;

public class SaveDateField extends DateField {
    public SaveDateField(TextModel model, FieldPosition range, int flags) {
        super(model, "SaveDate", range, flags);
    }
    
    public static Field create(FieldScanner scanner, TextModel model, FieldProperties currentBegin, int flags) {
        SaveDateField f = new SaveDateField(model, scanner.getRange(), flags);
        f.setBegin(currentBegin);
        f.parseTokens(scanner);

        return f;
    }
    
    @Override
    public String getFormat() {
        return "";
    }

    @Override
    public String format(FieldContext context, boolean async) {
        // async is passed through, so formatDate decides whether the result is also written into
        // the field.
        return super.formatDate(context, context.getModel().getDocument().getCoreProperties().getSaveDate(), async);
    }
}
