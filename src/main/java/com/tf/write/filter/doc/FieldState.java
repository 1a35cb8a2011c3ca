package com.tf.write.filter.doc;

import com.tf.write.filter.doc.structure.FieldData;

/**
 * Follows the field marks of a story (begin 0x13, separator 0x14, end 0x15). The text of a field
 * that lies inside another field's code belongs to that code, so it is not written on its own.
 */
public class FieldState extends FieldContext {
    public void beginField(FieldData data) {
        open.add(new OpenField(data));
    }

    public void separate() {
        if (!open.isEmpty()) {
            open.get(open.size() - 1).separated = true;
        }
    }

    public void endField() {
        if (!open.isEmpty()) {
            open.remove(open.size() - 1);
        }
        if (open.isEmpty()) {
            setResult(null);
        }
    }

    /** between a field's begin and its separator */
    public boolean isInFieldCode() {
        return !open.isEmpty() && !open.get(open.size() - 1).separated;
    }

    /** inside the code of an enclosing field */
    public boolean isSuppressed() {
        for (int i = 0; i < open.size() - 1; i++) {
            if (!open.get(i).separated) {
                return true;
            }
        }
        return false;
    }

    /** a drawing in a field's code is not shown */
    public boolean isDrawingSkipped() {
        return isInFieldCode();
    }

    /** hidden text of a field's result is shown as the result */
    public boolean isHiddenShown() {
        return !open.isEmpty() && open.get(open.size() - 1).separated;
    }
}
