package app.annotation.shape;

import com.tf.thinkdroid.pdf.pdf.PDFDict;
import com.tf.thinkdroid.pdf.pdf.PDFRef;

/**
 * Stamp and caret annotations. Their whole look is the appearance form, so they are boxed and
 * MarkupAnnotation loads that form.
 */
class StampAnnotation extends MarkupAnnotation {

    protected StampAnnotation(int subtype, PDFDict dict, PDFRef ref, int rotation, int pageIndex, AnnotationCache cache) {
        super(subtype, dict, ref, rotation, pageIndex, cache);
    }

    @Override
    public boolean isBoxed() {
        return true;
    }
}
