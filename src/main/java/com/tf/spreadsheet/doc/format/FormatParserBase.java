/*
 * Shared state for the format readers: a byte stream over a compiled format, plus the end of the
 * section that was selected.
 */
package com.tf.spreadsheet.doc.format;

import java.security.InvalidParameterException;
import text.lex.CodePageByteStream;

/**
 * フォーマットの読み取り実装のための基本となる部分
 */
class FormatParserBase {
    final FormatContext context;

	protected CodePageByteStream reader;

	protected int end;

	protected int currentType;
	protected boolean skipLiterals;

	FormatParserBase(FormatContext context) {
	    this.context = context;
	    reader = new CodePageByteStream();
	    currentType = 0;
	}

	/**
	 * Requires indexToFind > currentIndex. Reads the offset entry for currentIndex as the start,
	 * after skipping 2, 4 or 6 bytes. The range ends at the next entry, or at the buffer end when
	 * indexToFind is currentIndex + 1, and the reader then jumps to the start.
	 */
	protected final void seekSection(int indexToFind, int currentIndex) {
    	if (indexToFind <= currentIndex) {
    		throw new InvalidParameterException();
    	}

    	currentType = currentIndex;
    	if (currentIndex != 0) {
    		if (currentIndex == 1) {
    			reader.movePos(2);
    		} else if (currentIndex == 2) {
    			reader.movePos(4);
    		} else {
    			reader.movePos(6); // skip to next type
    		}
    	}

    	int sectionStart = reader.readShort();
    	if (indexToFind - 1 == currentIndex) {
            end = reader.getCapacity();
    	} else {
    		end = reader.readShort();
    	}
    	reader.setPos(sectionStart);
    }
}
