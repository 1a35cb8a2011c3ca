package com.tf.common.openxml.exceptions;

/**
 * Thrown when a relationship id is used twice in one relationships part.
 */
public class DuplicatedRelationshipIdException extends Exception {

    public DuplicatedRelationshipIdException(String message) {
        super(message);
    }
}
