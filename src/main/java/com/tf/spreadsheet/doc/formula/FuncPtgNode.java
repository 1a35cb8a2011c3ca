/*
 * A function-call token that holds a function number and the Function it names, with the Function
 * looked up on first use.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.func.CVFunctionTable;
import com.tf.spreadsheet.doc.func.Function;

/**
 * A function call with a fixed number of arguments.
 */
public class FuncPtgNode extends BasePtgNode {
    private final int index;
    private Function function;

    public FuncPtgNode(byte id, int index, Function function) {
        super(id);
        this.index = index;
        this.function = function;
    }

    /** The BIFF function number. */
    public int getIndex() {
        return index;
    }

    public Function getFunction() {
        // Looked up by index in CVFunctionTable's basic functions on the first call and cached.
        // After setFunction(null), the next call looks it up again.
        if (function == null) {
            function = CVFunctionTable.getInstance().getBasicFunction(index);
        }
        return function;
    }

    public void setFunction(Function function) {
        this.function = function;
    }
}
