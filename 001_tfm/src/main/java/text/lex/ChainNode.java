package text.lex;

import text.token.Token;

/**
 * Links a token kind, its token and a column to the next node.
 */
final class ChainNode {

    int kind;

    Token token;

    int column;

    ChainNode next;
}
