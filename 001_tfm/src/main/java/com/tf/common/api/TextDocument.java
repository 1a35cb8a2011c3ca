package com.tf.common.api;

/**
 * A word-processor document.
 */
public interface TextDocument extends OfficeType {
}
