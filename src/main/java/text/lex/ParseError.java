/*
 * Error subclass with no members of its own, thrown without a throws declaration.
 */
package text.lex;

final class ParseError extends java.lang.Error {
}
