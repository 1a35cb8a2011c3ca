/*
 * Shows the path of the current document, or only its last name part, as a field result. Without
 * the 'p' switch the text is cut after the last platform separator character. Child nodes are then
 * formatted for their side effects, and the general switches are applied to the name, or to the
 * error message when an error is set, before the result is stored when returnDefault is true.
 */
package tfm.field;

import com.tf.write.model.TextModel;
import com.tf.write.model.properties.FieldProperties;
import app.text.format.FormatException;

import java.io.File;

public class FileNameField extends FieldCode {
    public FileNameField(TextModel doc, FieldPosition range, int fieldID) {
        super(doc, "FileName", range, fieldID);
    }

    public static Field create(FieldScanner scanner, TextModel doc,
            FieldProperties begin, int fieldID) {
        final FileNameField field = new FileNameField(doc, scanner.getRange(), fieldID);
        field.setBegin(begin);
        field.parseTokens(scanner);
        return field;
    }

    // No formating switches for this field
    private static final CharFlagMap emptyFormat = new CharFlagMap(new char[] { 'p' },
        new boolean[] { false });

    @Override
    protected CharFlagMap getTokenContext() {
        return emptyFormat;
    }

    @Override
    public String format(FieldContext context, boolean returnDefault) {
        final String fileName = context.getDocumentPath();
        String text = fileName;

        // Without 'p' only the part after the last separator is kept: with '/' as separator,
        // "/docs/a.txt" gives "a.txt". A path with no separator gives lastIndexOf -1, so the cut
        // starts at 0 and the whole path stays.
        if (!specificSwitches.hasSwitch('p')) {
            // extract the name only
            text = fileName.substring(
                fileName.lastIndexOf(File.separatorChar) + 1, fileName.length());
        }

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
