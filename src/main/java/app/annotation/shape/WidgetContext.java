/*
 * Pairs a widget with a parent widget; setField passes the same widget as both.
 */
package app.annotation.shape;

class WidgetContext {
    final PdfWidget widget;
    PdfWidget parentWidget;

    WidgetContext(PdfWidget owner, PdfWidget parent) {
        widget = owner;
        parentWidget = parent;
    }
}
