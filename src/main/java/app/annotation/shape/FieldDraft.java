/*
 * Holds a name, reference and array gathered for a field owned by a given form field.
 */
package app.annotation.shape;

import com.tf.thinkdroid.pdf.pdf.PDFArray;
import com.tf.thinkdroid.pdf.pdf.PDFRef;

class FieldDraft {
    final FormField owner;
    String name;
    PDFRef ref;
    PDFArray array;

    FieldDraft(FormField owner) {
        this.owner = owner;
    }
}
