/*
 * Rebuilds display text from a compiled format, where each opcode is either appended to textBuffer
 * or skipped along with its operand so the reader stays aligned. appendToken dispatches by opcode,
 * sending everything to appendOpcode when skipLiterals is set and codes 40 to 42 to appendCharCode
 * otherwise. readLocale swaps the locale symbols, and subclasses must create textBuffer before
 * anything is appended.
 */
package com.tf.spreadsheet.doc.format;

import java.util.Locale;

class FormatStringParser extends FormatParserBase {
    /**
     * The symbols are rebuilt only when the locale changes, with lastLocale acting as the cache
     * key.
     */
    protected String localeName = "";
    protected Locale lastLocale;
    protected LocaleFormats symbols = FormatContext.emptyFormats;
    protected LocaleFormats fallbackSymbols = FormatContext.fallbackFormats;

    protected boolean quoted;
    protected StringBuffer textBuffer;

    public FormatStringParser(FormatContext context) {
        super(context);
    }

    /**
     * The operand is a length byte followed by a locale code; repeating the same locale keeps the
     * existing LocaleFormats instead of building a new one.
     */
    protected void readLocale() throws InvalidLocaleException {
        int bytelen = reader.readByteToInt();
        localeName = reader.readString(bytelen);

        Locale locale = LocaleFormatCache.localeForCode(localeName);

        //メモリを使い回す部分
        if (!locale.equals(lastLocale)) {
            symbols = new LocaleFormats(locale);
            lastLocale = locale;
        }
    }

    protected void appendCharCode(byte opcode) {
        if (opcode == 0x2a) { // 42  (*x)
            textBuffer.append('\uffff');
            textBuffer.append('*');

            char ch = reader.readChar();
            textBuffer.append(ch);
        } else if (opcode == 0x29) { // 41  (_x)
            textBuffer.append('\uffff');
            textBuffer.append('_');

            char ch = reader.readChar();
            textBuffer.append(ch);
        } else if (opcode == 0x28) { // 40
            int value = reader.readInt();
            textBuffer.append('\uffff');
            textBuffer.append('c');
            textBuffer.append((char) (value >> 16 & 0xFFFF));
            textBuffer.append((char) (value & 0xFFFF));
        } else {
            throw new UnknownOpcodeException();
        }
    }

    /**
     * Consumes an opcode's operand without emitting it; the only output is a literal '-' when
     * called for number rules, and unhandled opcodes go to skipOpcode, which throws on codes it
     * does not know.
     */
    protected void appendOpcode(byte opcode, boolean fromNumRules) {
        if (opcode == 0x27) { // 39
            char ch = reader.readChar();
            if (fromNumRules && ch == '-') {
                textBuffer.append(ch);
            }
            return;
        }

        if (opcode == 0x2b) { // 43
            int length = reader.readByteToInt();
            reader.readString(length);
            return;
        }

        if (opcode == 0x2c) { // 44
            skipString();
            return;
        }

        // A zero count is followed by a length-prefixed string; otherwise that many chars and a counted extra block follow.
        if (opcode == 0x2d) { // 45
            int len = reader.readByteToInt();
            if (len == 0) {
                int bytelen = reader.readByteToInt();
                reader.readString(bytelen);
            } else {
                for (int i = 0; i < len; i++) {
                    reader.readChar();
                }
                int extralen = reader.readByteToInt();
                reader.movePos(extralen);
            }
            return;
        }

        if (opcode == 0x2e) { // 46
            int len = reader.readByteToInt();
            reader.readString(len);
            return;
        }

        if (opcode == 0x2f) { // 47
            skipTerminator();
            return;
        }

        skipOpcode(opcode);
    }

    protected void skipOne() {
        reader.movePos(1);
    }

    protected void skipTerminator() {
        reader.movePos(1);
    }

    /**
     * Reads a length byte and discards that many bytes of string.
     */
    protected void skipString() {
        int bytelen = reader.readByteToInt();
        reader.readString(bytelen);
    }

    /**
     * Operand sizes are one char for 42 and 41 and an int for 40; any other code throws
     * UnknownOpcodeException.
     */
    protected void skipOpcode(byte opcode) {
        if (opcode == 0x2a) { // 42  (*x)
            reader.readChar();
        } else if (opcode == 0x29) { // 41  (_x)
            reader.readChar();
        } else if (opcode == 0x28) { // 40
            reader.readInt();
        } else {
            throw new UnknownOpcodeException();
        }
    }

    /**
     * With skipLiterals set, every literal is consumed silently through appendOpcode. Otherwise
     * literals are appended, 44 switches the locale, and 45 appends its string or chars before
     * skipping the extra block.
     */
    protected void appendToken(byte opcode) throws InvalidLocaleException {
    	if (skipLiterals) {
            appendOpcode(opcode, true);
        } else if (opcode == 0x27) { // 39
            char c = reader.readChar();
            // In CJK mode a literal backslash is displayed as the currency symbol.
            if (LocaleFormatCache.isCjk() && c == '\\') { //HACK for CJK
            	textBuffer.append(FormatContext.decimalSymbols.getCurrencySymbol());
            } else {
            	textBuffer.append(c);
            }
            
            return;
        } else if (opcode == 0x2b) { // 43
            int len = reader.readByteToInt();
            String str = reader.readString(len);
            // len counts bytes, so 2 means a single char, which is why the check compares against
            // a lone backslash.
            if (LocaleFormatCache.isCjk() &&
                    len == 2 &&
                    str.equals("\\")) {//HACK for CJK
            	textBuffer.append(FormatContext.decimalSymbols.getCurrencySymbol());
            } else {
            	textBuffer.append(str);
            }
            
            return;
        } else if (opcode == 0x2c) { // 44
            readLocale();
            return;
        } else if (opcode == 0x2d) { // 45
            int len = reader.readByteToInt();
            if (len == 0) {
                int bytelen = reader.readByteToInt();
                String str = reader.readString(bytelen);
                textBuffer.append(str);
            } else {
            	for (int i=0; i<len; i++) {
                    char ch = reader.readChar();
                    textBuffer.append(ch);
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
            // Opcode 47 has a one-byte operand, which is skipped.
            skipOne();
            return;
        }

        appendCharCode(opcode);
    }
}
