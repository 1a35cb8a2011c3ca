package com.tf.common.api;

/**
 * A document of one of the office viewers; each open document keeps its context (session, file,
 * flags) under itself.
 */
public interface OfficeType {

    /** The kind of office document, -1 when the document doesn't tell. */
    default int getType() {
        return -1;
    }
}
