/*
 * Base for the iterable array and dictionary wrappers; wrap picks PdfArray for a PDFArray,
 * PdfDictionary for a PDFDict and returns null for anything else.
 */
package app.annotation.shape;

import com.tf.thinkdroid.pdf.pdf.PDFArray;
import com.tf.thinkdroid.pdf.pdf.PDFDict;

public abstract class PdfContainer extends PdfObject implements Iterable
{

    PdfContainer(Object value) { super(value); }

    public static PdfObject wrap(Object o) {
        PdfObject po = null;
        if (o instanceof PDFArray)
            po = new PdfArray(o);
        else if (o instanceof PDFDict)
            po = new PdfDictionary(o);
        return po;
    }
}
