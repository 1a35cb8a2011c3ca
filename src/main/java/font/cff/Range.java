/*
 * Holds two int bounds, first and last, with no ordering enforced.
 */
package font.cff;

class Range {
    int first, last;
}
