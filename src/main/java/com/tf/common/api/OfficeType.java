package com.tf.common.api;

/** A document of one of the office applications; its document context is kept per instance. */
public interface OfficeType {
    /** The application, such as "write". */
    String getType();
}
