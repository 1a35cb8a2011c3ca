/*
 * Holds a preallocated six-element double array plus int count and subrsOffset fields.
 */
package font.cff;

class FontMatrixHolder {
    double matrix[] = new double[6];
    int count;
    int subrsOffset;
}
