/*
 * Reference operator token whose text may come from a ViewHandler instead of the fixed operator
 * table.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.format.ViewHandler;

/**
 * The intersection (space), union (argument separator) and range (:) operators.
 */
public class ReferenceOperatorPtgNode extends OperatorPtgNode {
    private final ViewHandler symbols;

    public ReferenceOperatorPtgNode(byte id, ViewHandler symbols) {
        super(id);
        this.symbols = symbols;
    }

    @Override
    public String getString() {
        // Only the union operator uses the handler's argument separator. With a null handler, or
        // for intersection and range, the table text from OperatorPtgNode is used.
        if (id == PTG_UNION && symbols != null) {
            return String.valueOf(symbols.getArgSeparator());
        }
        return super.getString();
    }
}
