/*
 * Operator token whose formula text is looked up by its id in a fixed table.
 */
package com.tf.spreadsheet.doc.formula;

/**
 * An operator: + - * / ^ & < <= = >= > <> (3..14), the reference operators (15..17), the signs
 * (18, 19) and % (20).
 */
public class OperatorPtgNode extends PtgNode {
    /**
     * Indexed by token id, and ids 0 to 2 have no text. Example: id 10 gives "<=" and id 18 gives
     * "+".
     */
    private static final String[] TEXT = {null, null, null, "+", "-", "*", "/", "^", "&", "<", "<=", "=", ">=", ">",
        "<>", " ", ",", ":", "+", "-", "%"};

    public OperatorPtgNode(byte id) {
        super(id);
    }

    public String getString() {
        // An id outside the table or with a null entry gives "" instead of throwing.
        return (id >= 0 && id < TEXT.length && TEXT[id] != null) ? TEXT[id] : "";
    }
}
