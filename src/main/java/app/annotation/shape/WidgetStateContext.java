/*
 * Extends WidgetContext by also keeping the owning widget in its own final field.
 */
package app.annotation.shape;

class WidgetStateContext extends WidgetContext {
    final PdfWidget fieldWidget;

    WidgetStateContext(PdfWidget owner, PdfWidget parent) {
        super(owner, parent);
        fieldWidget = owner;
    }
}
