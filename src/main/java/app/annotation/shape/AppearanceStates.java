/*
 * Wraps the normal (/N), rollover (/R) and down (/D) entries of an annotation appearance
 * dictionary as PdfObject values. A null dictionary or a missing key leaves the matching field
 * null, and only the normal entry has an accessor.
 */
package app.annotation.shape;

import com.tf.thinkdroid.pdf.pdf.PDFDict;

public class AppearanceStates {
    PDFDict dict;
    PdfObject normal;
    PdfObject rollover;
    PdfObject down;

    public AppearanceStates(PDFDict dict) {

        if (dict != null) this.dict = dict;

        if (dict != null) {
            Object obj = dict.getRaw("/N");
            if (obj != null) {
                normal = PdfObject.wrap(obj);
            }
        }

        if (dict != null) {
            Object obj = dict.getRaw("/R");
            if (obj != null)
            rollover = PdfObject.wrap(obj);
        }

        if (dict != null) {
            Object obj = dict.getRaw("/D");
            if (obj != null)
            down = PdfObject.wrap(obj);
        }
    }

    PdfObject getNormal() {
        return normal;
    }
}
