/*
 * Classifies a compiled format by walking its chosen section until the first opcode that decides
 * the kind, and returns an int type code. The operands of all other opcodes are skipped by size so
 * the walk stays aligned. A read error, or reaching the end without a decision, yields the same
 * default code that opcode 0 returns.
 */
package com.tf.spreadsheet.doc.format;

import text.lex.CodePageByteStream;

class FormatTypeDetector extends FormatParserBase {

    FormatTypeDetector(FormatContext context) {
        super(context);
    }

    /**
     * String lengths count bytes, as the compiler writes them; a count of chars, as 45's first
     * one, skips 2 bytes a char. An unlisted opcode is treated as having no operand.
     */
    private void skipOperand(byte opcode) {
        if (opcode == 0x2b) { // 43
            int bytelen = reader.readByteToInt();
            reader.movePos(bytelen);
        } else if (opcode == 0x2c) { // 44
        	int locallen = reader.readByteToInt();
            reader.movePos(locallen);
        } else if (opcode == 0x2d) { // 45
            int len = reader.readByteToInt();
            reader.movePos(len * 2);
            int extra = reader.readByteToInt();
            reader.movePos(extra);
        } else if (opcode == 0x2e) { // 46
        	int len = reader.readByteToInt();
        	reader.movePos(len);
        } else if (opcode == 0x2f) { // 47
            reader.movePos(1);
        } else if (opcode == 0x2a) { // 42  (*x)
        	reader.movePos(2); // skip char
        } else if (opcode == 0x29) { // 41  (_x)
        	reader.movePos(2); // skip char
        } else if (opcode == 0x28) { // 40
        	reader.movePos(4);
        } else if (opcode == 0x27) { // 39
        	reader.movePos(2); // skip char
        }
    }

    /**
     * Returns the type code of the compiled format pattern.
     */
    protected final int detectFormatType(byte[] patterns) {
        // Any exception, such as reading past a short buffer, falls through to the default code.
        try {
            reader.setByteArray(patterns);

    		// The first header byte is skipped; the second names the section to read.
    		reader.readByte();
            int type = reader.readByte();
            seekSection(type, 0);

    		while (reader.getPos() < end) {
        		byte opcode = reader.readByte();

                if (opcode == 0) {
                    return 16777216;
                } else if (opcode == 5) {
                	byte flag = reader.readByte();

                	boolean isSupportImage = CodePageByteStream.isFlag2(flag);
                	boolean isLanguageType = CodePageByteStream.isFlag4(flag);

                    if (isSupportImage) {
                    	return isLanguageType
                            ? 67108868
                            : 67108865;
                    }

                	return isLanguageType
                		?   67108866
                		:   67108864;
                }

                // Opcodes 2 and 4 each return one of two codes, depending on isFlag1 of the
                // following byte.
                if (opcode == 0x2) {
                	byte flag = reader.readByte();
                	boolean hasText = CodePageByteStream.isFlag1(flag);

                	return hasText
                		? 33685248
                		:   33619968;
                }

                if (opcode == 0x3) {
                    return 50266112;
                }

                if (opcode == 0x4) {
    				byte flag = reader.readByte();
                	boolean hasText = CodePageByteStream.isFlag1(flag);

	                return hasText
	                    ? 33881856
	                    :   33816576;
                }

                if (opcode == 0x1) {
                    return 134217728;
                }

                // Opcode 6 has a fixed 9-byte operand and does not end the walk.
                if (opcode == 0x6) {
                    reader.movePos(9);
                    continue;
                }

                // Every remaining opcode only advances the reader past its operand.
                skipOperand(opcode);
            }
        } catch (Exception e) {
            // no operation
        }

        return 16777216;
    }
}
