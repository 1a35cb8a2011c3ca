/*
 * Mutable record of one localized digit style: replacement digits, separators and zero-skipping
 * flags.
 */
package com.tf.spreadsheet.doc.format;

class NumDbEntry {
    public char[]  digits;
    public char[]  separators;
    public boolean skipZero;
    public boolean skipZeroGroup;
    
    NumDbEntry() {
    }
}
