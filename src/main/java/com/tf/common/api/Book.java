package com.tf.common.api;

/**
 * A spreadsheet document.
 */
public interface Book extends OfficeType {
}
