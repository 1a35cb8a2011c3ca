package com.tf.write.filter.doc.structure;

import com.tf.write.model.struct.ByteArrayReader;

/**
 * A comment's reference (ATRD, 30 bytes): the author's initials (a count, then up to 9
 * characters), the author's index in the comment owners' table, and the tag of the bookmark that
 * gives the comment's range (-1 for none).
 */
public class AnnotationRef {
    private String initials;
    private int authorIndex;
    private int tagId;

    public void read(ByteArrayReader r, int offset) {
        int n = Math.min(9, r.readUShort(offset));
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append((char) r.readUShort(offset + 2 + i * 2));
        }
        initials = sb.toString();
        authorIndex = r.readShort(offset + 20);
        tagId = (int) r.readInt(offset + 26);
    }

    public String getInitials() {
        return initials;
    }

    public int getAuthorIndex() {
        return authorIndex;
    }

    public int getTagId() {
        return tagId;
    }
}
