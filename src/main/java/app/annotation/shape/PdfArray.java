/*
 * Wraps a library PDFArray as a list of PdfObject items, converting each element through
 * PdfObject.wrap in index order; elements of unsupported types are stored as null.
 */
package app.annotation.shape;

import com.tf.thinkdroid.pdf.pdf.PDFArray;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PdfArray extends PdfContainer {

    List items = new ArrayList();

    PdfArray(Object value) {
        super(value);
        if (value instanceof PDFArray) {
            PDFArray a = (PDFArray)value;
            for (int i = 0; i < a.size(); i++)
                addItem(null, PdfObject.wrap(a.get(i)));
        }
    }

    /**
     * The name argument is ignored; items keep only their order.
     */
    void addItem(PdfName name, PdfObject item) { items.add(item); }

    @Override
    public Iterator iterator() { return items.iterator(); }

    @Override
    public String toString() { return Joiner.join("[", "]", items, ", "); }

}
