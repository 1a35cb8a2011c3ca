package com.tf.write.filter.xmlmodel.wordml;

import java.util.Vector;

/** The tab stops of a paragraph (w:tabs). */
public class HTabVector extends Vector<Object> {
    /** Whether a tab stop at the same place is in the list. */
    public boolean containsTab(W_tab tab) {
        return contains(tab);
    }

    @Override
    public synchronized Object clone() {
        HTabVector c = new HTabVector();
        c.addAll(this);
        return c;
    }
}
