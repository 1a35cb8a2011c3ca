/*
 * Holds a glyph index and four int edge coordinates with no methods.
 */
package font.cff;

class GlyphBounds {
    /**
     * Starts at -1 instead of Java's default zero.
     */
    int index = -1;
    int left, top, right, bottom;
}
