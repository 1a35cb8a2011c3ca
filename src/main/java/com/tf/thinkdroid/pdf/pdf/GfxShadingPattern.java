/*
 * Builds a pattern from a dictionary's /Shading entry plus a transformation matrix. fromObject
 * returns null unless the object is a dictionary whose shading parses. It starts from the identity
 * matrix 1 0 0 1 0 0 and overwrites each entry with the matching number from a six-entry /Matrix
 * array, so non-numeric entries keep their identity value.
 */
package com.tf.thinkdroid.pdf.pdf;

class GfxShadingPattern extends GfxPattern {
    private GfxShading shading;
    /**
     * Always six entries; the constructor copies values into this array instead of keeping the
     * caller's array.
     */
    private float[] matrix = new float[6];

    GfxShadingPattern() {
    }

    static GfxShadingPattern fromObject(Object obj) {
        Object obj1;
        PDFDict dict;
        GfxShading shading;
        float[] matrix;
        int i;

        if (!(obj instanceof PDFDict)) {
            return null;
        }
        dict = (PDFDict) obj;
        shading = GfxShading.fromObject(dict.getResolved("/Shading"));
        if (shading == null) {
            return null;
        }
        matrix = new float[6];
        matrix[0] = 1;
        matrix[1] = 0;
        matrix[2] = 0;
        matrix[3] = 1;
        matrix[4] = 0;
        matrix[5] = 0;
        obj1 = dict.getResolved("/Matrix");
        if (obj1 instanceof PDFArray
                && ((PDFArray) obj1).size() == 6) {
            for (i = 0; i < 6; ++i) {
                Object t = ((PDFArray) obj1).get(i);
                if (t instanceof Number) {
                    matrix[i] = ((Number) t).floatValue();
                }
            }
        }

        return new GfxShadingPattern(shading, matrix);
    }

    @Override
    public Object clone() {
        GfxShadingPattern ret;

        ret = new GfxShadingPattern();
        super.copyTo(ret);
        // The shading and the matrix are copied, not shared with the original.
        ret.shading = (GfxShading) shading.clone();
        ret.matrix = matrix.clone();
        return ret;
    }

    GfxShadingPattern(GfxShading shadingA, float[] matrixA) {
        super(2);
        this.shading = shadingA;
        for (int i = 0; i < 6; ++i) {
            this.matrix[i] = matrixA[i];
        }

    }

    GfxShading getShading() {
        return shading;
    }

    float[] getMatrix() {
        return matrix;
    }
}
