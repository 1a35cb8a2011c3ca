/*
 * Wraps a parsed PDF stream as a PdfObject: it copies the stream's dictionary and reads up to
 * /Length bytes of its data, and toString gives those bytes as UTF-8 text.
 */
package app.annotation.shape;

import com.tf.thinkdroid.pdf.pdf.PDFStream;

import java.io.IOException;
import java.util.Arrays;

public class PdfStream extends PdfObject {

    PdfDictionary dictionary;
    byte[] data;
    long length = 0;

    PdfStream(Object value) {
        super(value);
        if (value == null)
            dictionary = new PdfDictionary(null);
        else if (value instanceof PDFStream) {
            PDFStream s = (PDFStream)value;
            dictionary = new PdfDictionary(s.getDict());
            int len = 0;
            Object o = s.getDict().getResolved("/Length");
            if (o instanceof Integer)
                len = (Integer)o;
            // A /Length that is missing, is not an Integer, or is not above zero leaves data null.
            if (len > 0) {
                data = new byte[len];
                try {
                    int off = 0;
                    while (off < len) {
                        int n = s.read(data, off, len - off);
                        if (n <= 0) break;
                        off += n;
                    }
                    // A short read keeps only the bytes that arrived, so a /Length of 100 with 60
                    // bytes read gives a 60-byte array.
                    if (off < len) data = Arrays.copyOf(data, off);
                } catch (IOException e) { data = null; }
            }
        }
    }

    byte[] getData() { return data; }

    @Override
    public String toString() {
        // Stays null when there is no data.
        String s = null;
        if (data != null && data.length > 0)
            try { s = new String(data,"UTF-8").toString(); } catch (Exception e) {}
        return s;
    }
}
