/*
 * Holds one floating-point formula constant, tagged PTG_NUM, and turns it into formula text
 * through FormattedNumber.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.format.FormattedNumber;

/**
 * A number constant.
 */
public class NumPtgNode extends OperandPtgNode {
    private final double value;

    public NumPtgNode(double value) {
        super(PTG_NUM);
        this.value = value;
    }

    public double getValue() {
        return value;
    }

    public char[] getCharacters() {
        // A new array is built on each call, so a caller may change it without touching other
        // callers.
        return new FormattedNumber(value, false).getText().toCharArray();
    }
}
