package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.CellValue;

/**
 * An error constant; the code is the BIFF error code or the internal one.
 */
public class ErrPtgNode extends OperandPtgNode {
    private final byte code;

    public ErrPtgNode(byte code) {
        super(PTG_ERR);
        this.code = CellValue.toErrorCode(code);
    }

    public byte getCode() {
        return code;
    }

    public char[] getCharacters() {
        return CVErr.getErrorChars(code);
    }
}
