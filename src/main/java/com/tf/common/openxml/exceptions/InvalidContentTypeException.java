package com.tf.common.openxml.exceptions;

/**
 * Thrown when a content type is malformed, or a part has another content type than expected.
 */
public class InvalidContentTypeException extends Exception {

    public InvalidContentTypeException(String message) {
        super(message);
    }
}
