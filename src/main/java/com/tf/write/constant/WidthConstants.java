/*
 * Holds the 60 number-format names, indexed by stored format, under three field names that share
 * one array, plus a four-entry int table.
 */
package com.tf.write.constant;

/** Value names of number formats; the index is the stored format. */
public interface WidthConstants {

    /**
     * Index 0 is decimal, 23 is bullet and 47 is none, so a zero format reads as decimal; only
     * indexes 0 to 59 are in range.
     */
    String[] NUMBER_FORMATS = {"decimal", "upper-roman", "lower-roman", "upper-letter", "lower-letter", "ordinal", "cardinal-text", "ordinal-text", "hex", "chicago", "ideograph-digital", "japanese-counting", "aiueo", "iroha", "decimal-full-width", "decimal-half-width", "japanese-legal", "japanese-digital-ten-thousand", "decimal-enclosed-circle", "decimal-full-width2", "aiueo-full-width", "iroha-full-width", "decimal-zero", "bullet", "ganada", "chosung", "decimal-enclosed-fullstop", "decimal-enclosed-paren", "decimal-enclosed-circle-chinese", "ideograph-enclosed-circle", "ideograph-traditional", "ideograph-zodiac", "ideograph-zodiac-traditional", "taiwanese-counting", "ideograph-legal-traditional", "taiwanese-counting-thousand", "taiwanese-digital", "chinese-counting", "chinese-legal-simplified", "chinese-counting-thousand", "korean-digital", "korean-counting", "korean-legal", "korean-digital2", "vietnamese-counting", "russian-lower", "russian-upper", "none", "number-in-dash", "hebrew1", "hebrew2", "arabic-alpha", "arabic-abjad", "hindi-vowels", "hindi-consonants", "hindi-numbers", "hindi-counting", "thai-letters", "thai-numbers", "thai-counting"};
    /**
     * This field and numberingNames hold the same array object as NUMBER_FORMATS.
     */
    String[] NUM_FMT_NAMES = NUMBER_FORMATS;
    String[] numberingNames = NUMBER_FORMATS;
    /**
     * Maps 0 to 0, 1 to 3, 2 to 2 and 3 to 1; applying it twice gives back the input.
     */
    int[] widthTable = {0, 3, 2, 1};

}
