package com.tf.spreadsheet.doc.format;

/**
 * A compiled format holds a code that the formatter does not know.
 */
public class UnknownOpcodeException extends RuntimeException {
    public UnknownOpcodeException() {
        super("unknown format opcode");
    }
}
