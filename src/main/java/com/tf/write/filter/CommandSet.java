package com.tf.write.filter;

import tfm.context.CommandCode;

/** Takes note of a kind of content met while reading (a diagram, an OLE object...). */
public interface CommandSet {
    void execute(CommandCode code);
}
