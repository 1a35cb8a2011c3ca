package com.tf.write.filter;

import tfm.context.CommandCode;
import tfm.context.FlagSet;

/**
 * The content of a document that the viewer does not show in full, by its command codes; marked
 * when a part of it was met inside a suppressed field.
 */
public class UcsInfo extends FlagSet {
    private boolean marked;

    public void addCode(CommandCode code) {
        add(code);
    }

    public void setMarked(boolean marked) {
        this.marked = marked;
    }

    public boolean isMarked() {
        return marked;
    }
}
