/*
 * Copies the object number and generation out of a PDFRef; both stay 0 for any other value.
 */
package app.annotation.shape;

import com.tf.thinkdroid.pdf.pdf.PDFRef;

public class PdfReference extends PdfObject {

    int objectNumber;
    int generation;

    PdfReference(Object value) {
        super(value);
        if (value instanceof PDFRef) {
            objectNumber = ((PDFRef)value).getObjectNumber();
            generation = ((PDFRef)value).getGeneration();
        }
    }
}
