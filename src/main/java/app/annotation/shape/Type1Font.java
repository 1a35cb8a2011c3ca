/*
 * Builds the font dictionary for a simple Type 1 font: /Type /Font, /Subtype /Type1, /BaseFont
 * from getFontName and /Name from getFontKey, then /Encoding from getEncoding when that is not
 * null. Subclasses override getEncoding, which here always gives /WinAnsiEncoding.
 */
package app.annotation.shape;

import com.tf.thinkdroid.pdf.pdf.ContentToken;
import com.tf.thinkdroid.pdf.pdf.PDFDict;
import com.tf.thinkdroid.pdf.pdf.PdfPageRenderer;
import app.pdf.draw.FontMetrics;

class Type1Font extends FontBase {

    Type1Font(String name, float size, int color, String encoding, PdfPageRenderer p) {
        super(name, size, color, encoding, p);
    }

    Type1Font(FontMetrics metrics, PdfPageRenderer p) {
        super(metrics, p);
    }

    @Override
    protected PDFDict createDict(int style) {
        PDFDict result = new PDFDict(null);
        // One token is filled again before each put.
        ContentToken t = new ContentToken();
        t.type = 5;

        t.value = "/Font";
        result.putIfNotNull("/Type",t);
        t.value = "/Type1";
        result.putIfNotNull("/Subtype",t);
        t.value = "/" + getFontName();
        result.putIfNotNull("/BaseFont", t);
        t.value = "/" + getFontKey();
        result.putIfNotNull("/Name", t);

        // A null encoding leaves /Encoding out of the dictionary.
        Object encoding = getEncoding(style);

        if (encoding != null)
            putEntry(result, "/Encoding",encoding);

        return result;
    }

    protected Object getEncoding(int style) { return "/WinAnsiEncoding";  }
}
