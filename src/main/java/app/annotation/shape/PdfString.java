/*
 * Wraps text from a Java String or a PDFString; text is null for any other value.
 */
package app.annotation.shape;

import com.tf.thinkdroid.pdf.pdf.PDFString;

public class PdfString extends PdfObject {

    String text;

    PdfString(Object value) {
        super(value);
        if (value instanceof String)
            text = (String)value;
        else if (value instanceof PDFString)
            text = ((PDFString)value).getText();
    }

    public String getString() { return text; }

    @Override
    public boolean equals(Object o) {
        return (o instanceof String) ? this.text.equals((String)o) : false;
    }

    @Override
    public String toString() { return text; }

}
