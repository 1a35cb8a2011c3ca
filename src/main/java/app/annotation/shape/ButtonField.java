/*
 * Field subclass that tells choice and signature button fields apart by flag bits on type 1
 * fields; since both tests read flag 65536 in opposite ways, no field is both.
 */
package app.annotation.shape;

import com.tf.thinkdroid.pdf.pdf.PDFRef;

public class ButtonField extends FormField {
    ButtonField(PDFRef ref, int parentMask, FormField parent) {
        super(ref, parentMask, parent);
    }
    @Override
    public FieldValue getValue() {
        return super.getValue();
    }
    @Override
    public boolean isChoiceField() {
        return getFieldType() == 1 && hasFlag(65536);
    }
    @Override
    public boolean isSignatureField() {
        return getFieldType() == 1 && lacksFlag(65536) && hasFlag(32768);
    }
}
