package com.tf.spreadsheet.doc.func.standard.financial;

/**
 * A function of one variable whose root Bisect searches.
 */
public interface LinearFunction {
    double func(double x);
}
