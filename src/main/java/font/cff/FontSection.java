/*
 * Declares an empty package-private class with no fields or methods.
 */
package font.cff;

class FontSection {
}
