package com.tf.write.filter;

import tfm.context.CommandCode;

/**
 * What the binary reader meets that the viewer does not show in full: command codes, and flags
 * for whole features (1 ActiveX controls, 16 encryption, 32 macros, 128 a background fill).
 */
public class UcsFlags extends UcsState implements CommandSet {
    private int flags;

    public void addFlag(int flag) {
        flags |= flag;
    }

    /** records a document setting that is not shown */
    public void a(CommandCode code) {
        add(code);
    }

    public void execute(CommandCode code) {
        add(code);
    }
}
