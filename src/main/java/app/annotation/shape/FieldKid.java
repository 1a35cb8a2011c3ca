/*
 * Holds one kid of a form field, either a nested field or a widget; a kid of any other type leaves
 * both empty, and hasField is true only for a field.
 */
package app.annotation.shape;

public class FieldKid {
    final FormField parent;
    private FormField field;
    @SuppressWarnings("unused")
    private PdfWidget widget;

    public FieldKid(FormField parent, Object kid) {
        this.parent = parent;
        if (kid instanceof FormField) {
            field = (FormField) kid;
        } else if (kid instanceof PdfWidget) {
            widget = (PdfWidget) kid;
        }
    }
    public boolean hasField() {
        return (field != null);
    }
    public FormField getField() {
        return field;
    }
}
