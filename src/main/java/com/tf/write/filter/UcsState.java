package com.tf.write.filter;

import tfm.context.CommandCode;

/** UcsInfo with the state of the content being read: active while an embedded object is open. */
public class UcsState extends UcsInfo {
    private boolean active;

    public void addCommand(CommandCode code) {
        add(code);
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
