/*
 * Field subclass that reads choice values and option labels from PDF arrays and reports push
 * buttons by a flag on type 3 fields.
 */
package app.annotation.shape;

import com.tf.thinkdroid.pdf.pdf.PDFArray;
import com.tf.thinkdroid.pdf.pdf.PDFRef;
import com.tf.thinkdroid.pdf.pdf.PDFString;

class ChoiceField extends FormField {
    ChoiceField(PDFRef ref, int parentMask, FormField owner) {
        super(ref, parentMask, owner);
    }

    @Override
    FieldValue toValue(Object value) {
        FieldValue ret;
        // An array becomes one string per element, from plain strings or PDF strings; any other
        // element leaves null in its slot, and non-array values go to the superclass.
        if (value instanceof PDFArray) {
            PDFArray array = (PDFArray) value;
            String[] strings = new String[array.size()];
            for (int i=0; i < strings.length; i++) {
                Object obj = array.get(i);
                if ((obj instanceof String)) {
                    strings[i] = (String) array.get(i);
                } else if ((obj instanceof PDFString)) {
                    strings[i] = ((PDFString)obj).getText();
                }
            }
            ret = new FieldValue(this, strings);
        } else {
            ret = super.toValue(value);
        }
        return ret;
    }

    @Override
    String[] toLabels(PDFArray pdfArray) {
        String[] ret = null;

        if (pdfArray != null && pdfArray.size() != 0) {
            ret = new String[pdfArray.size()];
            for (int i=0; i<pdfArray.size(); i++) {
                Object obj = pdfArray.get(i);
                if ((obj instanceof PDFString)) {
                    ret[i] = ((PDFString)obj).getText();
                } else if ((obj instanceof PDFArray)) {
                    PDFArray subPdfArray = (PDFArray) obj;
                    ret[i] = ((PDFString) subPdfArray.get(1)).getText();
                }
            }
        }
        return ret;
    }

    @Override
    public boolean isPushButton() {
        return getFieldType() == 3 && hasFlag(131072);
    }
}
