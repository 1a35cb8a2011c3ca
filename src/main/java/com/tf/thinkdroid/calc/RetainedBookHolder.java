package com.tf.thinkdroid.calc;

import com.tf.cvcalc.doc.CVCalcBook;

/**
 * The book that a viewer hands to its next instance when the configuration changes.
 */
class RetainedBookHolder {
    CVCalcBook book;
}
