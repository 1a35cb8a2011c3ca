/*
 * Gives each token kind that the formula lexer returns a number, and gives each kind a readable
 * text for messages. Kinds 36 to 42 follow the lexer's list of error texts in the same order,
 * which lets it compute an error kind as ERROR_NULL plus the position of the match.
 */
package com.tf.spreadsheet.doc.formula;

/**
 * The token kinds of the formula lexer.
 */
public interface FormulaParserConstants {
    int EOF = 0;
    int MULTIPLY = 5;
    int DIVIDE = 6;
    int PLUS = 7;
    int MINUS = 8;
    int PERCENT = 9;
    int POWER = 10;
    int EQUAL = 11;
    int NOT_EQUAL = 12;
    int LESS = 13;
    int GREATER_EQUAL = 14;
    int LESS_EQUAL = 15;
    int GREATER = 16;
    int CONCAT = 17;
    int COLON = 18;
    int COMMA = 19;
    int LEFT_BRACE = 20;
    int RIGHT_BRACE = 21;
    int LEFT_PAREN = 22;
    int RIGHT_PAREN = 23;
    int FUNCTION = 24;
    int SHEET = 25;
    int NUMBER = 26;
    int STRING = 35;
    int ERROR_NULL = 36;
    int ERROR_DIV0 = 37;
    int ERROR_VALUE = 38;
    int ERROR_REF = 39;
    int ERROR_NAME = 40;
    int ERROR_NUM = 41;
    int ERROR_NA = 42;
    int TRUE = 43;
    int FALSE = 44;
    int NAME = 45;
    int QUOTED_NAME = 47;
    int AT = 50;
    int HASH = 51;
    int SEMICOLON = 52;

    /**
     * Indexed by token kind, so entry 7 is the text for PLUS. Some entries, such as the
     * white-space ones or DIGITS, name kinds that have no constant here.
     */
    String[] tokenImage = {
        "<EOF>", "\" \"", "\"\\t\"", "\"\\n\"", "\"\\r\"", "\"*\"", "\"/\"", "\"+\"", "\"-\"", "\"%\"", "\"^\"",
        "\"=\"", "\"<>\"", "\"<\"", "\">=\"", "\"<=\"", "\">\"", "\"&\"", "\":\"", "\",\"", "\"{\"", "\"}\"",
        "\"(\"", "\")\"", "<FUNCTION>", "<SHEET>", "<NUMBER>", "<DIGITS>", "<EXPONENT>", "<LETTER>", "<DIGIT>",
        "<COLUMN>", "<ROW>", "<QUOTE>", "<CHAR>", "<STRING>", "\"#NULL!\"", "\"#DIV/0!\"", "\"#VALUE!\"",
        "\"#REF!\"", "\"#NAME?\"", "\"#NUM!\"", "\"#N/A\"", "\"TRUE\"", "\"FALSE\"", "<NAME>", "<NAME_CHAR>",
        "<QUOTED_NAME>", "<SPACE>", "<RETURN>", "\"@\"", "\"#\"", "\";\"",
    };
}
