/*
 * Renders a text value through a compiled format. readHeader selects a section from the type and
 * flag, then formatText walks its opcodes, inserting the value at opcode 0 or 1 and appending
 * literals and markers through the overridden appendToken. The value comes back unchanged when the
 * walk meets opcodes 2 to 6 or finds no value slot.
 */
package com.tf.spreadsheet.doc.format;

import text.lex.CodePageByteStream;

class TextFormatParser extends FormatStringParser {

    public TextFormatParser(FormatContext context) {
        super(context);
    }

    /**
     * The header is a flag byte and then a type; the type sets which offset entry seekSection
     * starts from, 0 for type 1 and 3 for type 4, while for types 2 and 3 isFlag2 moves it to 1 or
     * 2.
     */
    private void readHeader() {
        byte flag = reader.readByte(); // flag
        byte type = reader.readByte(); //type
        if (type == 0x1) {
        	seekSection(type, 0);
        } else if (type == 0x4) {
            seekSection(type, 3);
        } else if (type == 0x3) {
            if (CodePageByteStream.isFlag2(flag)) {
                seekSection(type, 2);
            } else {
                seekSection(type, 0);
            }
        } else if (type == 0x2) {
            if (CodePageByteStream.isFlag2(flag)) {
                seekSection(type, 1);
            } else {
                seekSection(type, 0);
            }
        }
    }

    /**
     * Unlike the base class, fill and padding chars (42 and 41) are consumed without output, and
     * only 40 still emits its marker and two chars.
     */
    @Override
    protected final void appendCharCode(byte opcode) {
        if (opcode == 0x2a) { // 42  (*x)
            reader.readChar();
        } else if (opcode == 0x29) { // 41  (_x)
            reader.readChar();
        } else if (opcode == 0x28) { // 40
            int val = reader.readInt();
            textBuffer.append('\uffff');
            textBuffer.append('c');
            textBuffer.append((char) (val >> 16 & 0xFFFF));
            textBuffer.append((char) (val & 0xFFFF));
        } else {
            throw new UnknownOpcodeException();
        }
    }

	/**
	 * Literals 39 and 43 are appended as they are with no CJK substitution, locale codes are
	 * skipped rather than applied, and the payloads of 45 and 46 are discarded.
	 */
	@Override
	protected void appendToken(byte opcode) {
        if (opcode == 0x27) { // 39
        	char ch = reader.readChar();
            textBuffer.append(ch);
            return;
        } else if (opcode == 0x2b) { // 43
            int strlen = reader.readByteToInt();
            String str = reader.readString(strlen);
            textBuffer.append(str);
	        return;
        } else if (opcode == 0x2c) { // 44
            skipString();
	        return;
        } else if (opcode == 0x2d) { // 45
            int len = reader.readByteToInt();
            if (len == 0) {
                int bytelen = reader.readByteToInt();
                reader.readString(bytelen);
            } else {
            	for (int i=0; i<len; i++) {
                    reader.readChar();
            	}

                int extralen = reader.readByteToInt();
                reader.movePos(extralen);
            }

	        return;
        } else if (opcode == 0x2e) { // 46
            int len = reader.readByteToInt();
            reader.readString(len);
            return;
        } else if (opcode == 0x2f) { // 47
            skipOne();
	        return;
        }

        appendCharCode(opcode);
	}

    /**
     * The locale and buffer state are reset on every call so the parser can be reused.
     */
    public final char[] formatText(byte[] patterns, String value) {
        try {
        	localeName = "";
        	lastLocale = FormatContext.defaultLocale;
            symbols = FormatContext.emptyFormats;
            fallbackSymbols = FormatContext.fallbackFormats;
            textBuffer = new StringBuffer();

            reader.setByteArray(patterns);

            readHeader();
            boolean done = false;

            while (reader.getPos() < end) {
                byte opcode = reader.readByte();

                // Opcodes 0 and 1 mark where the value goes; it may be inserted more than once,
                // and done records that at least one slot was seen.
                if (opcode == 0x0) {
                	textBuffer.append(value);
                	done = true;
                	continue;
                }

                if (opcode == 0x1) {
                	textBuffer.append(value);
                	done = true;
                	continue;
                }

                // These opcodes return the raw value and drop any text built so far.
                if ((opcode == 0x2) ||
                    (opcode == 0x3) ||
                    (opcode == 0x4) ||
                    (opcode == 0x5)
                ) {
                	return value.toCharArray();
                }

                if (opcode == 0x6) {
                	return value.toCharArray();
                }

                appendToken(opcode);
            }

        	char[] result = new char[textBuffer.length()];
        	// With no value slot, the format's literals are dropped and the plain value is
        	// returned.
        	if (!done) {
                return value.toCharArray();
        	}

        	if (result.length != 0) {
        		textBuffer.getChars(0, result.length, result, 0);
        	}
        	return result;

        } catch (Exception e) {
        	return null;
        }
    }
}
