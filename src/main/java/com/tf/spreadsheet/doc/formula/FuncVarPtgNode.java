package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.func.Function;

/**
 * A function call with a variable number of arguments.
 */
public class FuncVarPtgNode extends FuncPtgNode {
    private final int paramCount;

    public FuncVarPtgNode(byte id, int index, Function function, byte paramCount) {
        super(id, index, function);
        this.paramCount = paramCount & 0x7F;
    }

    public int getParamCount() {
        return paramCount;
    }
}
