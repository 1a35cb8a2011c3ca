/*
 * Wraps a library PDFDict as a map from key text to PdfObject values, each converted through
 * PdfObject.wrap. Keys pass through PdfName, which drops one leading slash, so the map holds bare
 * key text.
 */
package app.annotation.shape;

import com.tf.thinkdroid.pdf.pdf.PDFDict;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PdfDictionary extends PdfContainer {

    Map entries = new HashMap();

    PdfDictionary(Object value) {
        super(value);
        if (value instanceof PDFDict) {
            PDFDict d = (PDFDict)value;
            Iterator i = d.keySet().iterator();
            while (i.hasNext()) {
                String k = (String)i.next();
                putEntry(new PdfName(k), PdfObject.wrap(d.get(k)));
            }
        }
    }

    /**
     * The lookup name is normalized the same way, so "/Type" and "Type" find the same entry; a
     * missing key gives null.
     */
    PdfObject getEntry(String name) { return (PdfObject)entries.get(new PdfName(name).text); }

    void putEntry(PdfName key, PdfObject value) { entries.put(key.text, value); }

    Iterable keys() { return entries.keySet(); }

    /**
     * Iterates values only, in HashMap order, as toString does for keys.
     */
    @Override
    public Iterator iterator() { return entries.values().iterator(); }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("{");
        Joiner joiner = new Joiner(", ");
        Iterator i = entries.keySet().iterator();
        while (i.hasNext()) {
            sb.append(joiner);
            String key = (String)i.next();
            sb.append(key).append(":").append(((PdfObject)entries.get(key)).toString());
        }
        return sb.append("}").toString();
    }


}
