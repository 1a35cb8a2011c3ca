/*
 * Decodes a fixed-layout paragraph numbering block from a byte buffer into plain fields. read
 * fills them from an offset, and copy duplicates them while sharing the immutable text String.
 */
package com.tf.write.filter.doc.structure;

import com.tf.write.model.struct.ByteArrayReader;

/**
 * The older paragraph numbering (ANLD): number format, text before and after the number,
 * alignment, start value and the number text.
 */
public class ListNumberDesc {
    private int nfc;
    private int textBefore;
    private int textAfter;
    private int jc;
    private int startAt;
    private String text = "";

    /**
     * Reads single bytes at offsets 0–3 and keeps only the low two bits of the alignment. The
     * start value comes from offset 10. The text is built from textAfter 16-bit characters at
     * offset 20, never more than 32; for example textAfter 3 reads offsets 20, 22 and 24.
     */
    public void read(ByteArrayReader r, int offset) {
        nfc = r.readUByte(offset);
        textBefore = r.readUByte(offset + 1);
        textAfter = r.readUByte(offset + 2);
        jc = r.readUByte(offset + 3) & 3;
        startAt = r.readUShort(offset + 10);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < textAfter && i < 32; i++) {
            sb.append((char) r.readUShort(offset + 20 + i * 2));
        }
        text = sb.toString();
    }

    public ListNumberDesc copy() {
        ListNumberDesc c = new ListNumberDesc();
        c.nfc = nfc;
        c.textBefore = textBefore;
        c.textAfter = textAfter;
        c.jc = jc;
        c.startAt = startAt;
        c.text = text;
        return c;
    }

    public int getNfc() {
        return nfc;
    }

    public int getTextBefore() {
        return textBefore;
    }

    public int getJc() {
        return jc;
    }

    public int getStartAt() {
        return startAt;
    }

    public String getText() {
        return text;
    }
}
