package text.lex;

import text.token.Token;

/**
 * Links a token kind, its token and its lookahead to the next node.
 */
final class ChainNode {

    int kind;

    Token token;

    int lookahead;

    ChainNode next;
}
