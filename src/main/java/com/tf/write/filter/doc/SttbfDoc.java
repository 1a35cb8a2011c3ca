package com.tf.write.filter.doc;

import com.tf.write.model.struct.ByteArrayReader;

import java.util.Vector;

/** The names of the authors of revisions (SttbfRMark), by index. */
public class SttbfDoc {
    private Vector strings = new Vector();

    public void load(ByteArrayReader r, int offset) {
        strings = SttbfReader.readStrings(r, offset);
    }

    public String getString(int index) {
        return index >= 0 && index + 1 < strings.size() ? (String) strings.get(index + 1) : null;
    }
}
