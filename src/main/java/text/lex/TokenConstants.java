package text.lex;

public interface TokenConstants {

    /**
     * Indexed by token kind: kind 0 is end of input and kind 1 is the newline. Kinds without a
     * name show as "<token of kind N>". Entries must stay in kind order, because ParseException
     * looks images up by index and treats index 0 as the end-of-input image.
     */
    String[] TOKEN_IMAGE = {
        "<EOF>","\"\\n\"","<COMMERCIAL_MARK>","<GENERAL>",
    "<SEMICOLON>","<NUMBER_SIGN>","<DIGIT_ZERO>",
    "<QUESTION_MARK>","<PERCENT>","<SLASH>",
    "<EXPONENT>","<COMMA>",
    "<MINUS>","<PLUS>","<FULL_STOP>","<SPACE>","<LOCALE_CODE>",
    "<DOLLAR>","<CODE>","<ALPHABET>",
    "<token of kind 20>","<DBNUM>","<CURRENCY_CODE>","<M_SERIES>",
    "<D_SERIES>","<Y_SERIES>","<H_SERIES>",
    "<S_SERIES>","<A_SERIES>","<E_SERIES>",
    "<G_SERIES>", "<AMPM>","<AP>","<AMPM_CN>", "<COLON>",
    "<FULL_HOUR>", "<FULL_MINUTE>", "<FULL_SECOND>",
    "<CHAR>", "<BLACK>","<BLUE>","<CYAN>",
    "<GREEN>","<MAGENTA>","<RED>","<WHITE>","<YELLOW>",
    "<LEFT_BARKET>","<RIGHT_BARKET>",
    "<CONDITION>","<EQ>","<NEQ>","<LT>",
    "<GT>","<LET>","<GET>",
    "<NUMBER>", "<STAR>", "<MULTIPLY>", "<EXP>", "<FLOAT>", "<INTEGER>",
    "<DIGIT>",
    "<token of kind 63>",
    "<FORCE_SPACE>",
    "<token of kind 65>",
    "<FILL_CHAR>",
    "<token of kind 67>",
    "<FORCE_CHAR>",
    "<token of kind 69>",
    "<token of kind 70>",
    "<token of kind 71>",
    "<STRING>",
    };
}
