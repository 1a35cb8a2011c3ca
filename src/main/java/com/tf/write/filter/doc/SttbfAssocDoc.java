package com.tf.write.filter.doc;

import com.tf.write.model.struct.ByteArrayReader;

import java.util.Vector;

/**
 * The documents associated with this one (SttbfAssoc): the next file, the attached template, the
 * title, subject and so on, by a fixed index each.
 */
public class SttbfAssocDoc {
    private Vector strings = new Vector();

    public void load(ByteArrayReader r, int offset) {
        strings = SttbfReader.readStrings(r, offset);
    }

    /** the attached template's path (entry 1), null when the document names none */
    public String f() {
        String s = strings.size() > 2 ? (String) strings.get(2) : null;
        return s == null || s.length() == 0 ? null : s;
    }
}
