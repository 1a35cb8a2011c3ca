package com.tf.spreadsheet.doc.format;


import java.util.Hashtable;
import java.util.Locale;

/**
 * NumberFormatter writes the digits of number fields in a localized
 * form, adding separators.
 */
public class NumberFormatter {
    
    /**
     * Maps position - 1 to an index into NumDbEntry.separators. Positions 4, 8 and 12 use indexes
     * 3, 4 and 5; every other position from 1 to 15 uses 0, 1 or 2. Positions above 15 get no
     * separator.
     */
    private static final byte[] separatorIndexes = new byte[] { 0, 1, 2, 3, 0, 1,
        2, 4, 0, 1, 2, 5, 0, 1, 2 };
    
    /**
     * Shared by all instances, keyed by locale and guarded by the class lock in loadEntries.
     */
    private static final Hashtable numDbCache;
    static {
        numDbCache = new Hashtable(3);
    }
    
    private static final DecimalFormatSymbols formatSymbols = new DecimalFormatSymbols();

    /**
     * A flag indicating whether separator needs to be appended or not. True to suppress the appending
     */
    public boolean suppressSeparator = false;
    /**
     * This is the StringBuffer that we are writing to.
     */
    private StringBuffer buffer;
    private NumDbEntry[] entries;
    /**
     * The type of localization to perform.
     */
    private int formatType;
    
    
    private char[] toCharArrayOrNull(String string) {
    	return (string.equals("") ? null : string.toCharArray());
    }
    

    /**
     * Reads the strings in groups of four: digits, separators, skipZero flag and skipZeroGroup
     * flag. Any other length, or more than four groups, overruns an array. Groups that are not
     * supplied stay null.
     */
    private NumDbEntry[] parseEntries(String[] strings) {
        NumDbEntry[] entries = new NumDbEntry[4];
        int stringsIndex = 0;
        
        for (int i = 0; stringsIndex < strings.length; ++i) {
            NumDbEntry entry = new NumDbEntry();
            
            entry.digits = toCharArrayOrNull(strings[stringsIndex++]);
            entry.separators = toCharArrayOrNull(strings[stringsIndex++]);
            entry.skipZero = strings[stringsIndex++].equals("Y");
            entry.skipZeroGroup = strings[stringsIndex++].equals("Y");
            
            entries[i] = entry;
        }
        
        return entries;
    }
    
    /**
     * Must run through setLocale before digits are appended with format types 1 to 4; until then
     * entries is null.
     */
    private void loadEntries(Locale locale) {
        synchronized (NumberFormatter.class) {
            entries = (NumDbEntry[]) numDbCache.get(locale);
            
            if (entries == null) {
                entries = parseEntries(java.util.ResourceBundle.getBundle(
                    "com.tf.spreadsheet.doc.format.locale.LocaleElements",
                    locale, NumberFormatter.class.getClassLoader()).getStringArray("NumDB"));
                
                numDbCache.put(locale, entries);
            }
        }
    }
    
    
    /**
     * Creates a NumberFormatter with the given buffer as input.
     * The class will attempt to create a buffer of the specified capacity.
     * @param capacity the size of the buffer that will be created
     * @param scriptType The type of localization to be used.
     */
    public NumberFormatter(int capacity, int scriptType) {
        this.buffer = new StringBuffer(capacity);
        this.formatType = scriptType;
    }
    
    
    /**
     * Creates a NumberFormatter with the given buffer as input.
     * @param buffer A StringBuffer of formatted numbers.
     * @param scriptType The type of localization to be used.
     */    
    public NumberFormatter(StringBuffer buffer, int scriptType) {
        // The caller's buffer is used directly, so every append lands in it.
        this.buffer = buffer;
        this.formatType = scriptType;
    }
    
    
    /**
     * A formatter holding value written with decimals digits after the point, without grouping,
     * with a leading '-' for a negative value; toChars gives the text.
     */
    public NumberFormatter(double value, boolean grouping, int minIntegerDigits, int decimals) {
        this(32, 0);
        java.math.BigDecimal b = new java.math.BigDecimal(Double.toString(value))
                .setScale(Math.max(decimals, 0), java.math.RoundingMode.HALF_UP);
        String text = b.toPlainString();
        char sep = com.tf.spreadsheet.doc.util.ShowStartupListener.getInstance().getDecimalSeparator();
        buffer.append(text.replace('.', sep));
    }

    /** The text written so far. */
    public final char[] toChars() {
        return toCharArray();
    }

    public final int getFormatType() {
        return formatType;
    }
    
    
    /**
     * Appends a digit to the StringBuffer contained by this object.
     * @param digit the character representation of the digit to translate.
     */
    public final void appendDigit(char digit) {
        // Types 1 to 4 select entries[type - 1]. Any other type appends the digit unchanged.
        if ((formatType > 0) && (formatType <= 4)) {
            NumDbEntry entry = entries[formatType - 1];
            
            if (entry == null || entry.digits == null) {
                buffer.append(digit);
            } else {
                // The digit must be '0' to '9', because its value indexes the digits table.
                char newDigit = entry.digits[digit - '0'];
                
                buffer.append(newDigit);
            }
        } else {
            buffer.append(digit);
        }
    }
    
    
    /**
     * Appends a digit to the StringBuffer contained by this object, inserting
     * separators at the correct places.
     * @param digit the character representation of the digit to translate.
     */
    public final void appendDigit(char digit, int position, boolean separateThousands) {
        this.appendDigitWithSeparator(digit, position, separateThousands, false);
    }
    /**
     * Appends a digit to the StringBuffer contained by this object, inserting
     * separators at the correct places.
     * @param digit the character representation of the digit to translate.
     */
    public final void appendDigitWithSeparator(char digit, int position, boolean separateThousands, boolean hasNonZeroBefore) {
        // The position counts places to the left of the units digit, with 0 being the units.
        boolean skipped = false;
        if ((formatType > 0) && (formatType <= 4)) {
            NumDbEntry entry = entries[formatType - 1];
            
            if (entry != null) {
                int digit2 = digit - '0';
                
                // A skipped zero is still written, but the separator after it is left out. The
                // exception is a position that is a multiple of 4 when a nonzero digit came
                // earlier in the same group.
                skipped = entry.skipZero &&
                    (digit2 == 0);
                // With skipZeroGroup set, a zero in the units place writes nothing.
                if (position == 0 && digit2 == 0 && entry.skipZeroGroup) {
                    // nop
                } else if (entry.digits == null) {
                    buffer.append(digit);
                } else {
                    if (entry.digits[0] == '〇' && entry.digits[1] != '壱') {
                        // Chinese
                        if (digit2 == 1 && position % 4 != 0) {
                            // a one before a unit inside a group is not written
                        } else {
                            char newDigit = entry.digits[digit2];
                            buffer.append(newDigit);
                        }
                    } else {
                        char newDigit = entry.digits[digit2];
                        buffer.append(newDigit);
                    }
                }
                
                // Does a separator (thousand or ten-thousand or ten.thousand) fit here?
                if (position > 0 && position <= separatorIndexes.length) {
					if (!suppressSeparator && (!skipped || (hasNonZeroBefore && (position % 4 == 0)))) {
						int separatorIndex = separatorIndexes[position - 1];
						char separator = entry.separators[separatorIndex];
						buffer.append(separator);
					}
				}
            } else {
                buffer.append(digit);
            }
        } else {
            buffer.append(digit);
        }
        
        if (separateThousands && separateThousands) {
            // 1,000's place.  If the value is at that
            // place, it gets a separator
            if (position != 0 && position % 3 == 0) {
                buffer.append(formatSymbols.a());
            }
        }
    }
    
    
    public final void setFormatType(int formatType) {
        this.formatType = formatType;
    }
    
    
    public final void appendDigit(int digit, int cursor) {
        // The cursor is used as the position, and no western thousands separator is added.
        appendDigit((char) (digit + '0'), cursor, false);
    }
    
    
    public final void setBuffer(StringBuffer buffer) {
        this.buffer = buffer;
    }
    
    
    public final void setLocale(Locale locale) {
        loadEntries(locale);
    }
    
    
    /**
     * Sets up the Formatter so that the separator is not appended.
     * @param suppression true to suppress the appending.
     */
    public void setSuppressSeparator(boolean suppression) {
        this.suppressSeparator = suppression;
    }
    
    
    public final void appendChars(char[] chars, int start, int length) {
        for (int i = 0; i < length; i++) {
            this.appendDigit(chars[start + i]);
        }
    }
    
    
    /**
     * The cursor is the position of the first digit and drops by one per digit.
     */
    public final void appendNumber(char[] chars, int start, int length,
        int lengthBeforeDecimalPoint, int cursor, boolean isWester) {
        int longNumber = 0;
        
        // With more than 15 integer digits, digits at position 12 and above are written directly,
        // with separators[5] after position 12, and the zero and group rules are not applied to
        // them.
        if (lengthBeforeDecimalPoint > 15) {
            longNumber = 1;
        }
        
        NumDbEntry entry = ((formatType > 0) && (formatType <= 4)) ? entries[formatType - 1] : null;
        boolean hasNonZeroBefore = false;
        
        // loop through the digits
        for (int i = 0 ; i < length ; ++i) {
			if (longNumber != 0 && cursor > 11 && entry != null) {
                int charValue = chars[start + i] - '0';
                char newDigit = (entry.digits == null) ? chars[start + i] : entry.digits[charValue];
                
                buffer.append(newDigit);
                
                // when we reach the 'separators' digit, insert the proper separator
                if (cursor == 12) {
                    char separator = entry.separators[5];
                    
                    buffer.append(separator);
                }
            } else {
                appendDigitWithSeparator(chars[start + i], cursor, isWester, hasNonZeroBefore);
            }
            cursor--;
            if (chars[start + i] != '0') hasNonZeroBefore = true;
            // After the digit at position 4, 8 or 12 is written, the nonzero flag is cleared so
            // the next group starts fresh.
            if ((cursor + 1) % 4 == 0) hasNonZeroBefore = false;
        }
        
        // When the run stops with the cursor at 4 to 6, 8 to 10, or 12 to 14, this appends the
        // group separator that the unwritten digit at position 4, 8 or 12 would have added.
        if (entry != null) {
            if (cursor == 4 || cursor == 5 || cursor == 6) {
                char separator = entry.separators[3];
                
                buffer.append(separator);
            } else if (cursor == 8 || cursor == 9 || cursor == 10) {
                char separator = entry.separators[4];
                
                buffer.append(separator);
            } else if (longNumber == 0 && (cursor == 12 || cursor == 13 || cursor == 14)) {
                char separator = entry.separators[5];
                
                buffer.append(separator);
            }
        }
    }
    
    
    public final StringBuffer getBuffer() {
        return buffer;
    }
    
    
    public final void appendChar(char character) {
        buffer.append(character);
    }
    
    
    public final void appendDigitValue(int value) {
        appendDigit((char) (value + '0'));
    }
    
    
    /**
     * Returns a character array of the internal StringBuffer managed by
     * this object.
     */
    public final char[] toCharArray() {
        // A copy: later changes to the buffer do not appear in the returned array.
        char[] characters = new char[buffer.length()];
        
        buffer.getChars(0, buffer.length(), characters, 0);
        
        return characters;
    }
    
}
