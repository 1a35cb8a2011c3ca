/*
 * Pairs a registered widget with its form and a done flag; once the flag is set, AcroForm.entryFor
 * no longer returns the entry.
 */
package app.annotation.shape;

class FieldEntry {
    final AcroForm owner;
    private PdfWidget widget;
    private boolean done;
    FieldEntry(AcroForm owner, PdfWidget widget) {
        this.owner = owner;
        this.widget = widget;
    }

    void setDone(boolean state) {
        done = state;
    }

    boolean isDone() {
        return done;
    }

    PdfWidget getWidget() {
        return widget;
    }
}
