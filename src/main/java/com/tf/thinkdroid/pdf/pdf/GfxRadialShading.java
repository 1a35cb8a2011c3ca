/*
 * Holds a shading defined by a start circle and an end circle, a parameter domain, one or more
 * color functions and two extend flags, and turns a parameter value into a color. fromDict reads
 * /Coords, /Domain, /Function and /Extend from a shading dictionary and builds the object with
 * shading type 3. It then lets the base class fill in the color space, background and bounding box
 * through initFromDict, and a failure at any of these steps yields null. Callers read the geometry
 * through the getters and call getColor for each parameter value they sample, while clone gives a
 * copy with its own function objects.
 */
package com.tf.thinkdroid.pdf.pdf;

class GfxRadialShading extends GfxShading {
    private float startX;
    private float startY;
    private float startRadius;
    private float endX;
    private float endY;
    private float endRadius;

    private float domainStart;
    private float domainEnd;

    /**
     * Built by fromDict with 32 slots, of which only the first functionCount are filled; the
     * remaining slots stay null.
     */
    private Function functions[];
    private int functionCount;
    private boolean extendStart;
    private boolean extendEnd;

    /**
     * Leaves every field at its default value; clone uses it and then sets each field itself.
     */
    GfxRadialShading() {
    }

    GfxRadialShading(float x0, float y0, float r0,
                     float x1, float y1, float r1, float tmin, float tmax, Function src[],
                     int nFuncsA, boolean e0A,
                     boolean e1A) {
        // Stores type 3 in the base class; the color space, background and bbox stay unset until
        // initFromDict runs.
        super(3);
        startX = x0;
        startY = y0;
        startRadius = r0;
        endX = x1;
        endY = y1;
        endRadius = r1;
        domainStart = tmin;
        domainEnd = tmax;
        // The caller's array is kept as is, not copied.
        functions = src;
        functionCount = nFuncsA;
        extendStart = e0A;
        extendEnd = e1A;
    }

    @Override
    public Object clone() {
        GfxRadialShading ret = new GfxRadialShading();
        // copyFields clones the color space and background that the base class holds.
        super.copyFields(ret);
        ret.startX = startX;
        ret.startY = startY;
        ret.startRadius = startRadius;
        ret.endX = endX;
        ret.endY = endY;
        ret.endRadius = endRadius;

        ret.domainStart = domainStart;
        ret.domainEnd = domainEnd;

        // The copy keeps the same array length (32 when built by fromDict) and skips null slots,
        // so unused entries stay null in the clone.
        ret.functions = new Function[functions.length];
        for (int i = functions.length - 1; i >= 0; --i) {
            if (functions[i] != null)
                ret.functions[i] = (Function) functions[i].clone();
        }
        ret.functionCount = functionCount;
        ret.extendStart = extendStart;
        ret.extendEnd = extendEnd;

        return ret;
    }

    /**
     * Parses a shading dictionary.  Returns null if anything goes wrong.
     */
    static GfxRadialShading fromDict(PDFDict dict) {
        GfxRadialShading shading = null;
        float x0 = 0;
        float y0 = 0;
        float r0 = 0;
        float x1 = 0;
        float y1 = 0;
        float r1 = 0;
        float tmin = 0;
        float tmax = 0;
        Function funcs[];
        int nFuncs = 0;
        boolean e0 = false;
        boolean e1 = false;
        Object obj1;
        int i;

        // Fixed capacity of 32; a /Function array longer than that is rejected below.
        funcs = new Function[32];

        // get coords
        obj1 = dict.getResolved("/Coords");
        // Exactly six entries are required, in the order start x, y, radius, then end x, y,
        // radius; a non-numeric entry becomes 0 instead of failing the parse.
        if (obj1 instanceof PDFArray && ((PDFArray) obj1).size() == 6) {
            Object t0 = ((PDFArray) obj1).get(0);
            x0 = t0 instanceof Number ? ((Number) t0).floatValue() : 0;
            t0 = ((PDFArray) obj1).get(1);
            y0 = t0 instanceof Number ? ((Number) t0).floatValue() : 0;
            t0 = ((PDFArray) obj1).get(2);
            r0 = t0 instanceof Number ? ((Number) t0).floatValue() : 0;
            t0 = ((PDFArray) obj1).get(3);
            x1 = t0 instanceof Number ? ((Number) t0).floatValue() : 0;
            t0 = ((PDFArray) obj1).get(4);
            y1 = t0 instanceof Number ? ((Number) t0).floatValue() : 0;
            t0 = ((PDFArray) obj1).get(5);
            r1 = t0 instanceof Number ? ((Number) t0).floatValue() : 0;
        } else {
            ErrorLog.error(-1, "Missing or invalid Coords in shading dictionary");
            return null;
        }

        // get domain
        obj1 = dict.getResolved("/Domain");
        // A missing /Domain, or one without exactly two entries, falls back to 0 to 1; a
        // non-numeric first entry becomes 0 and a non-numeric second entry becomes 1.
        if (obj1 instanceof PDFArray && ((PDFArray) obj1).size() == 2) {
            Object t0 = ((PDFArray) obj1).get(0);
            tmin = t0 instanceof Number ? ((Number) t0).floatValue() : 0;
            t0 = ((PDFArray) obj1).get(1);
            tmax = t0 instanceof Number ? ((Number) t0).floatValue() : 1;
        } else {
            tmin = 0;
            tmax = 1;
        }

        // get function
        obj1 = dict.getResolved("/Function");
        // An array supplies one function per entry, and any entry that Function.parse rejects
        // makes the whole shading fail.
        if (obj1 instanceof PDFArray) {
            nFuncs = ((PDFArray) obj1).size();
            if (nFuncs > 32) {
                ErrorLog.error(-1, "Invalid Function array in shading dictionary");
                return null;
            }
            for (i = 0; i < nFuncs; ++i) {
                if ((funcs[i] = Function.parse(((PDFArray) obj1).get(i)))
                        == null)
                    return null;
            }
        } else {
            // Otherwise the value itself is parsed as a single function.
            nFuncs = 1;
            if ((funcs[0] = Function.parse(obj1)) == null) {
                return null;
            }
        }

        // get extend
        obj1 = dict.getResolved("/Extend");
        // Both flags stay false unless a two-entry array is given, and inside that array a
        // non-boolean entry also counts as false.
        if (obj1 instanceof PDFArray && ((PDFArray) obj1).size() == 2) {
            Object t0 = ((PDFArray) obj1).get(0);
            e0 = t0 instanceof Boolean ? (Boolean) t0 : false;
            t0 = ((PDFArray) obj1).get(1);
            e1 = t0 instanceof Boolean ? (Boolean) t0 : false;
        } else {
            e0 = e1 = false;
        }

        shading = new GfxRadialShading(x0, y0, r0, x1, y1, r1, tmin, tmax,
                funcs, nFuncs, e0, e1);
        // Runs last because it fills fields on the finished object; if it fails, for example on a
        // bad color space, the whole shading is dropped.
        if (!shading.initFromDict(dict)) {
            shading = null;
        }

        return shading;
    }

    float getX0() {
        return startX;
    }

    float getY0() {
        return startY;
    }

    float getR0() {
        return startRadius;
    }

    float getX1() {
        return endX;
    }

    float getY1() {
        return endY;
    }

    float getR1() {
        return endRadius;
    }

    float getT0() {
        return domainStart;
    }

    float getT1() {
        return domainEnd;
    }

    /**
     * With one function, every output slot becomes a color component in order. With several
     * functions, each one gives a single component from its first output, so three functions fill
     * components 0, 1 and 2. The output buffer is zeroed first, so slots a function leaves
     * unwritten become zero components. t is not clamped to the domain here.
     */
    GfxColor getColor(double t) {
        GfxColor color;
        double[] in = new double[1];
        double out[] = new double[32];
        int i;

        in[0] = t;
        for (i = 0; i < 32; ++i) {
            out[i] = 0;
        }
        color = new GfxColor();
        if (functionCount == 1) {
            functions[0].evaluate(in, out);
            for (i = 0; i < 32; ++i) {
                color.components[i] = GfxColor.doubleToFixed(out[i]);
            }
        } else {
            for (i = 0; i < functionCount; ++i) {
                functions[i].evaluate(in, out);
                color.components[i] = GfxColor.doubleToFixed(out[0]);
            }
        }
        return color;
    }

    boolean getExtend0() {
        return extendStart;
    }

    boolean getExtend1() {
        return extendEnd;
    }

}
