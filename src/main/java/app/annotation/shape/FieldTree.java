package app.annotation.shape;

import com.tf.thinkdroid.pdf.pdf.PDFRef;
import com.tf.thinkdroid.pdf.pdf.PdfXrefTable;

/**
 * The indirect AcroForm dictionary a form was read from, kept so the field tree can be found
 * again through the document's cross-reference table.
 */
class FieldTree {
    private final PdfXrefTable xref;
    private final PDFRef ref;

    FieldTree(PdfXrefTable xref, int num, int gen) {
        this.xref = xref;
        this.ref = new PDFRef(num, gen);
    }

}
