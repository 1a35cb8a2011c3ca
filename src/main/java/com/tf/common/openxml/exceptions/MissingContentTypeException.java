package com.tf.common.openxml.exceptions;

/**
 * Thrown when a part has no content type in the package.
 */
public class MissingContentTypeException extends Exception {

    public MissingContentTypeException(String message) {
        super(message);
    }
}
