/*
 * Base of the wrapper types: wrap turns a PDF library object or a boxed Java value into the
 * matching subclass, which keeps the original for getValue. A type wrap does not list gives null,
 * including for elements inside arrays and dictionaries.
 */
package app.annotation.shape;

import com.tf.thinkdroid.pdf.pdf.BufferStream;
import com.tf.thinkdroid.pdf.pdf.BufferStreamWrapper;
import com.tf.thinkdroid.pdf.pdf.DocumentStream;
import com.tf.thinkdroid.pdf.pdf.DocumentStreamWrapper;
import com.tf.thinkdroid.pdf.pdf.PDFArray;
import com.tf.thinkdroid.pdf.pdf.PDFDict;
import com.tf.thinkdroid.pdf.pdf.PDFRef;
import com.tf.thinkdroid.pdf.pdf.PDFStream;
import com.tf.thinkdroid.pdf.pdf.PDFString;

public abstract class PdfObject {

    Object value;

    PdfObject(Object value) { this.value = value; }

    public static PdfObject wrap(Object o) {
        PdfObject po = null;
        if (o instanceof Boolean)
            po = new PdfBoolean(o);
        else if (o instanceof Integer || o instanceof Long)
            po = new PdfInteger(o);
        else if (o instanceof Float || o instanceof Double)
            po = new PdfReal(o);
        else if (o instanceof String || o instanceof PDFString) {
            String s = (o instanceof PDFString ? ((PDFString)o).getText() : (String)o);
            // Only a plain Java String starting with '/' becomes a PdfName; a PDFString always
            // becomes a PdfString, even when its text starts with a slash.
            po = o instanceof String && s.charAt(0) == '/' ? new PdfName(s) : new PdfString(s);
        }
        else if (o instanceof PDFArray || o instanceof PDFDict)
            po = PdfContainer.wrap(o);
        else if (o instanceof PDFStream) {
            PDFStream ps = (PDFStream)o;
            // Document and buffer streams are put in their wrapper classes before PdfStream is
            // built; other PDFStream types pass through as they are.
            if (ps instanceof DocumentStream)
                ps = new DocumentStreamWrapper((DocumentStream)o);
            else if (ps instanceof BufferStream)
                ps = new BufferStreamWrapper((BufferStream)o);
            po = new PdfStream(ps);
        }
        else if (o instanceof PDFRef)
            po = new PdfReference(o);
        return po;
    }

    public Object getValue() { return value; }

    @Override
    public String toString() { return value.toString(); }
}
