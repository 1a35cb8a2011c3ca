/*
 * Represents a one-component color space named by a colorant, whose tint is mapped by a function
 * into an alternate color space before conversion to RGB. fromArray needs an array of exactly four
 * entries, in which the colorant must be a string starting with a slash; the slash is stripped,
 * then the alternate space and the tint function are parsed, and any failure returns null. The
 * colorant None sets a flag that isNoneOnly reports.
 */
package com.tf.thinkdroid.pdf.pdf;

class GfxSeparationColorSpace extends GfxColorSpace {
    private String colorantName;
    private GfxColorSpace alternateSpace;
    private Function tintTransform;
    private boolean isNone;

    @Override
    public Object clone() {
        GfxSeparationColorSpace ret;

        ret = new GfxSeparationColorSpace();
        ret.colorantName = colorantName;
        // The alternate space and the tint function are cloned; the name string is shared.
        ret.alternateSpace = (GfxColorSpace) alternateSpace.clone();
        ret.tintTransform = (Function) tintTransform.clone();
        ret.isNone = isNone;
        return ret;
    }

    static GfxColorSpace fromArray(PDFArray arr) {
        GfxColorSpace retval = null;
        String colorantName;
        GfxColorSpace alternateSpace;
        Function tintTransform;
        Object obj;

        if (arr.size() != 4) {
            ErrorLog.error(-1, "Bad Separation color space");
            return null;
        }
        obj = arr.get(1);
        if (obj instanceof String
                && ((String) obj).startsWith("/")) {
            colorantName = ((String) obj).substring(1);
        } else {
            ErrorLog.error(-1, "Bad Separation color space (name)");
            return null;
        }
        if ((alternateSpace = GfxColorSpace.parse(arr.get(2))) == null) {
            ErrorLog.error(-1, "Bad Separation color space (alternate color space)");
            return null;
        }
        if ((tintTransform = Function.parse(arr.get(3))) == null) {
            return null;
        }
        retval = new GfxSeparationColorSpace(colorantName, alternateSpace,
                tintTransform);
        return retval;
    }

    /**
     * Construct a Separation color space.
     */
    GfxSeparationColorSpace(String nameA,
                                   GfxColorSpace alternateA, Function tintTransformA) {
        super();
        colorantName = nameA;
        alternateSpace = alternateA;
        tintTransform = tintTransformA;
        // fromArray passes the name without its leading slash, so an array entry of /None sets
        // this flag.
        isNone = colorantName.equals("None");
    }

    GfxSeparationColorSpace() {
    }

    @Override
    int getMode() {
        return 8;
    }

    @Override
    int getNumComponents() {
        return 1;
    }

    @Override
    GfxColor getDefaultColor() {
        GfxColor color = new GfxColor();
        color.components[0] = 65536;
        return color;
    }

    @Override
    RgbColor toRgb(GfxColor color) {
        double[] in = new double[1];
        double out[] = new double[32];
        GfxColor color2;
        int i;

        in[0] = GfxColor.fixedToDouble(color.components[0]);
        tintTransform.evaluate(in, out);
        color2 = new GfxColor();
        for (i = 0; i < alternateSpace.getNumComponents(); ++i) {
            color2.components[i] = GfxColor.doubleToFixed(out[i]);
        }
        return alternateSpace.toRgb(color2);
    }

    @Override
    boolean isNoneOnly() {
        return isNone;
    }

    String getColorantName() {
        return colorantName;
    }

    GfxColorSpace getAlternateSpace() {
        return alternateSpace;
    }

    Function getTintTransform() {
        return tintTransform;
    }


}
