package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MHeader;

public class MainMaster extends MContainer {

    public MainMaster() {
        this(new MHeader(0, 0, 0L));
    }

    public MainMaster(MHeader header) {
        super(header);
    }

    /**
     * The extended text style (4013, in the master's program tags) of the text type that the
     * instance gives, read from its start; null when the master has none.
     */
    public com.tf.drawing.filter.MAtom findAtom(int instance) {
        com.tf.drawing.filter.MAtom atom = find(this, instance);
        if (atom != null) {
            atom.setOffset(0);
        }
        return atom;
    }

    private static com.tf.drawing.filter.MAtom find(com.tf.drawing.filter.MContainer container, int instance) {
        for (com.tf.drawing.filter.MRecord r : container.getChildren()) {
            if (r.getRecordType() == 4013 && r.getRecordInstance() == instance && r instanceof com.tf.drawing.filter.MAtom) {
                return (com.tf.drawing.filter.MAtom) r;
            }
            if (r instanceof com.tf.drawing.filter.MContainer) {
                com.tf.drawing.filter.MAtom atom = find((com.tf.drawing.filter.MContainer) r, instance);
                if (atom != null) {
                    return atom;
                }
            }
        }
        return null;
    }
}
