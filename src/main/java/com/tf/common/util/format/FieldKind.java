package com.tf.common.util.format;

/**
 * The kinds of fields of a formatted date.
 */
public enum FieldKind {
    ERA, YEAR, MONTH, DAY_OF_MONTH, HOUR, HOUR_OF_DAY, MINUTE, SECOND, DAY_OF_WEEK, AM_PM
}
