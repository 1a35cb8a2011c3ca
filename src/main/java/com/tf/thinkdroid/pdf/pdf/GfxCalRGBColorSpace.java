/*
 * Builds a calibrated RGB colour space from a PDF colour-space array and converts its colours to
 * RGB. parse reads the parameter dictionary in the array's second slot. It starts from the
 * defaults set by the field initializers and the constructor, and overwrites only the entries it
 * finds in the expected shape. toRgb treats the first three 16.16 fixed components as red, green
 * and blue, each clamped to 0..65536. clone copies every parameter and gives the copy its own
 * matrix array.
 */
package com.tf.thinkdroid.pdf.pdf;

class GfxCalRGBColorSpace extends GfxColorSpace {
    /**
     * Sets matrix to the 3x3 identity in row order, with 1 at indices 0, 4 and 8. Field
     * initializers run before this body, so the nine-slot array already exists.
     */
    GfxCalRGBColorSpace() {
        matrix[0] = 1;
        matrix[1] = 0;
        matrix[2] = 0;
        matrix[3] = 0;
        matrix[4] = 1;
        matrix[5] = 0;
        matrix[6] = 0;
        matrix[7] = 0;
        matrix[8] = 1;
    }

    static GfxColorSpace parse(PDFArray arr) {
        Object obj1;
        PDFDict dict;
        GfxCalRGBColorSpace cs;

        obj1 = arr.get(1);
        // A missing or non-dictionary second entry is logged and gives null, so callers must check
        // the result.
        if (!(obj1 instanceof PDFDict)) {
            ErrorLog.log(-1, "Bad CalRGB color space");
            return null;
        }
        cs = new GfxCalRGBColorSpace();
        dict = (PDFDict) obj1;

        obj1 = dict.getResolved("/WhitePoint");
        // Each of the point and gamma arrays is used only when it has exactly three entries. A
        // non-number entry keeps that slot's default.
        if (obj1 instanceof PDFArray && ((PDFArray) obj1).size() == 3) {
            PDFArray arr1 = (PDFArray) obj1;
            obj1 = arr1.get(0);
            if (obj1 instanceof Number)
                cs.whitePointX = ((Number) obj1).doubleValue();
            obj1 = arr1.get(1);
            if (obj1 instanceof Number)
                cs.whitePointY = ((Number) obj1).doubleValue();
            obj1 = arr1.get(2);
            if (obj1 instanceof Number)
                cs.whitePointZ = ((Number) obj1).doubleValue();
        }

        obj1 = dict.getResolved("/BlackPoint");
        if (obj1 instanceof PDFArray && ((PDFArray) obj1).size() == 3) {
            PDFArray arr1 = (PDFArray) obj1;
            obj1 = arr1.get(0);
            if (obj1 instanceof Number)
                cs.blackPointX = ((Number) obj1).doubleValue();
            obj1 = arr1.get(1);
            if (obj1 instanceof Number)
                cs.blackPointY = ((Number) obj1).doubleValue();
            obj1 = arr1.get(2);
            if (obj1 instanceof Number)
                cs.blackPointZ = ((Number) obj1).doubleValue();
        }

        obj1 = dict.getResolved("/Gamma");
        if (obj1 instanceof PDFArray && ((PDFArray) obj1).size() == 3) {
            PDFArray arr1 = (PDFArray) obj1;
            obj1 = arr1.get(0);
            if (obj1 instanceof Number)
                cs.gammaR = ((Number) obj1).doubleValue();
            obj1 = arr1.get(1);
            if (obj1 instanceof Number)
                cs.gammaG = ((Number) obj1).doubleValue();
            obj1 = arr1.get(2);
            if (obj1 instanceof Number)
                cs.gammaB = ((Number) obj1).doubleValue();
        }

        obj1 = dict.getResolved("/Matrix");
        // Only a nine-entry matrix is read, filling the slots in order; any other shape keeps the
        // identity.
        if (obj1 instanceof PDFArray && ((PDFArray) obj1).size() == 9) {
            PDFArray arr1 = (PDFArray) obj1;
            for (int i = 0; i < 9; ++i) {
                obj1 = arr1.get(i);
                if (obj1 instanceof Number)
                    cs.matrix[i] = ((Number) obj1).doubleValue();
            }
        }

        return cs;
    }

    // CalRGB mode index
    @Override
    int getMode() {
        return 3;
    }

    @Override
    RgbColor toRgb(GfxColor in)
    {
        // Components are 16.16 fixed values where 65536 is full intensity. Clamping keeps each one
        // in 0..65536, so 70000 becomes 65536 and -1 becomes 0.
        int r = clampFixed(in.components[0]);
        int g = clampFixed(in.components[1]);
        int b = clampFixed(in.components[2]);

        return new RgbColor(r, g, b);
    }

    @Override
    int getNumComponents() {
        return 3;
    }

    @Override
    GfxColor getDefaultColor() {
        return new GfxColor();
    }

    @Override
    public Object clone() {
        GfxCalRGBColorSpace cs = new GfxCalRGBColorSpace();
        cs.whitePointX = this.whitePointX;
        cs.whitePointY = this.whitePointY;
        cs.whitePointZ = this.whitePointZ;

        cs.blackPointX = this.blackPointX;
        cs.blackPointY = this.blackPointY;
        cs.blackPointZ = this.blackPointZ;

        cs.gammaR = this.gammaR;
        cs.gammaG = this.gammaG;
        cs.gammaB = this.gammaB;

        // The matrix is cloned so that later writes to either space's array don't reach the other.
        cs.matrix = this.matrix.clone();

        return cs;
    }

    private double whitePointX = 1, whitePointY = 1, whitePointZ = 1;

    private double blackPointX = 0, blackPointY = 0, blackPointZ = 0;
    private double gammaR = 1, gammaG = 1, gammaB = 1;
    private double[] matrix = new double[9];
}
