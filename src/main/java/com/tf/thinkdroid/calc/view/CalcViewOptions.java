package com.tf.thinkdroid.calc.view;

/**
 * What a drawing of a sheet passes to the format lookup of its cells.
 */
public interface CalcViewOptions {
    /** The context in which table styles are resolved, or null for the sheet's own. */
    Object getStyleContext();
}
