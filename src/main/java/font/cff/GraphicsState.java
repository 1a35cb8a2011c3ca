/*
 * Holds preallocated six-element transform and four-element widths arrays, seven int metrics, and
 * flags.
 */
package font.cff;

class GraphicsState {
    double[] transform = new double[6];
    double[] widths = new double[4];

    int ascent, descent, leading, capHeight, xHeight, italicAngle, stemWidth;

    int flags;
}
