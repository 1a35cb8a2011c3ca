package com.tf.spreadsheet.doc.formula;

/**
 * A string constant.
 */
public class StrPtgNode extends OperandPtgNode {
    private final String value;

    public StrPtgNode(String value) {
        super(PTG_STR);
        this.value = value;
    }

    /** The text with its quotes doubled, as formula text writes it. */
    public String getString() {
        return value.replace("\"", "\"\"");
    }

    public String getValue() {
        return value;
    }
}
