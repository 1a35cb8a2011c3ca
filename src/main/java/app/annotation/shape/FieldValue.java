/*
 * Holds a field value as text, a name object or a list of strings, chosen by the constructor; the
 * has methods tell which is set, and a null argument leaves that form unset.
 */
package app.annotation.shape;

public class FieldValue {
    final FormField owner;
    private String text;
    @SuppressWarnings("unused")
    private boolean modified;
    private PdfName object;
    private String[] values;

    protected FieldValue(FormField parent, String value) {
        owner = parent;
        if (value != null) {
            text = new String(value);
        }
        modified = false;
    }

    protected FieldValue(FormField parent, PdfName name) {
        owner = parent;
        object = name;
        modified = false;
    }

    protected FieldValue(FormField parent, String[] fields) {
        owner = parent;
        if (fields != null) {
            // The array is copied so later changes to the caller's array do not show here, though
            // getValues hands out this copy itself.
            values = new String[fields.length];
            System.arraycopy(fields, 0, values, 0, fields.length);
        }
        modified = false;
    }

    public boolean hasText() {
        return (text != null);
    }

    public boolean hasValues() {
        return (values != null);
    }

    public boolean hasObject() {
        return (object != null);
    }

    public String getText() {
        return text;
    }

    public String[] getValues() {
        return values;
    }

    public PdfName getObject() {
        return object;
    }
}
