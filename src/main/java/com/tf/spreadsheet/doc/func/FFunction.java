package com.tf.spreadsheet.doc.func;

/**
 * A financial function.
 */
public abstract class FFunction extends Function {
}
