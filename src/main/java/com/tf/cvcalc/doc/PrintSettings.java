package com.tf.cvcalc.doc;

/**
 * The print settings of a sheet, as the sheet hands them out.
 */
public interface PrintSettings {
}
