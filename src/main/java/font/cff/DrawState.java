/*
 * Plain mutable holder for a float scale, bold and italic flags, and an integer mode.
 */
package font.cff;

class DrawState {
    float scale;
    boolean bold, italic;
    int mode;
}
