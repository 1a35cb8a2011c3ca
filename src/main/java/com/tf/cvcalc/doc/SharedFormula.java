/*
 * A formula type built with both base-constructor arguments null.
 */
package com.tf.cvcalc.doc;

public class SharedFormula extends AbstractFormula {
    /**
     * Creates SharedFormula.
     */
    protected SharedFormula() {
        super(null, null);
    }

}
