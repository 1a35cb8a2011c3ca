package com.tf.show.doc.binaryrecord;

import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MHeader;

public class ProgBinaryTag extends MContainer {

    public ProgBinaryTag() {
        this(new MHeader(0, 0, 0L));
    }

    public ProgBinaryTag(MHeader header) {
        super(header);
    }
    /** The tag's data (the record after its name), or null. */
    public BinaryTagData getTagData() {
        for (com.tf.drawing.filter.MRecord r : getChildren()) {
            if (r instanceof BinaryTagData) {
                return (BinaryTagData) r;
            }
        }
        return null;
    }
    /** The version of the tag's program: 9 for "___PPT9", 10 for "___PPT10"; 0 for another name. */
    public int getTagKind() {
        for (com.tf.drawing.filter.MRecord r : getChildren()) {
            if (r instanceof CString && ((CString) r).text != null && ((CString) r).text.startsWith("___PPT")) {
                try {
                    return Integer.parseInt(((CString) r).text.substring(6).trim());
                } catch (NumberFormatException e) {
                    return 0;
                }
            }
        }
        return 0;
    }
}
