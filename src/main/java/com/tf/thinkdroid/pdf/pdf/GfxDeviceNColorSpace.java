/*
 * Represents a DeviceN space of named colorants that converts its colours through a tint transform
 * into an alternate space. parse checks the array shape and strips the leading slash from each
 * colorant name. It then parses the alternate space recursively, parses the tint function and
 * builds the instance. toRgb feeds the components through the function and hands the outputs to
 * the alternate space's toRgb.
 */
package com.tf.thinkdroid.pdf.pdf;

class GfxDeviceNColorSpace extends GfxColorSpace {
    GfxDeviceNColorSpace() {
    }

    GfxDeviceNColorSpace(int nCompsA, String names[], GfxColorSpace altA, Function funcA, boolean nonMarkingA) {
        numComponents = nCompsA;
        componentNames = names;
        alternateSpace = altA;
        tintTransform = funcA;
        noneOnly = nonMarkingA;
    }

    static GfxColorSpace parse(PDFArray arr) {
        PDFArray names;
        Object obj1;
        int n;
        int i;
        String[] namesA;
        boolean nonMarkingA;
        GfxColorSpace altA;
        Function funcA;

        // Arrays of four or five entries are accepted, but only entries 1 to 3 are read here.
        if (!(arr.size() == 4 || arr.size() == 5)) {
            ErrorLog.log(-1,"Bad DeviceN color space");
            return null;
        }
        obj1 = arr.get(1);
        if (obj1 instanceof PDFArray) {
            names = (PDFArray) obj1;
        } else {
            ErrorLog.log(-1,"Bad DeviceN color space (names)");
            return null;
        }
        n = names.size();
        // Names beyond 32 are dropped after logging, which matches the 32 component slots of
        // GfxColor.
        if (n > 32) {
            ErrorLog.log(-1,"DeviceN color space with too many (" + n + " > 32) components");
            n = 32;
        }
        namesA = new String[n];
        // This stays true only if every name read equals None, so an empty names array also gives
        // true.
        nonMarkingA = true;
        for (i = 0; i < n; ++i) {
            obj1 = names.get(i);
            if (obj1 instanceof String && ((String) obj1).startsWith("/")) {
                namesA[i] = ((String)obj1).substring(1);
                if (!namesA[i].equals("None")) {
                    nonMarkingA = false;
                }
            } else {
                ErrorLog.log(-1,"Bad DeviceN color space (names)");
                return null;
            }
        }
        altA = GfxColorSpace.parse(arr.get(2));
        if (altA == null) {
            ErrorLog.log(-1,"Bad DeviceN color space (alternate color space)");
            return null;
        }
        funcA = Function.parse(arr.get(3));
        // Unlike the other failures, this one returns null without a log call in this method.
        if (funcA == null) {
            return null;
        }

        return new GfxDeviceNColorSpace(n, namesA, altA, funcA, nonMarkingA);
    }

    // DeviceN mode index
    @Override
    int getMode() {
        return 9;
    }

    @Override
    RgbColor toRgb(GfxColor in)
    {
        // Both buffers hold 32 values, the most any GfxColor can carry, whatever the actual input
        // and output counts are.
        double[] x = new double[32];
        double[] y = new double[32];
        GfxColor color = new GfxColor();
        int i;

        for (i = 0; i < numComponents; ++i)
            x[i] = GfxColor.fixedToDouble(in.components[i]);

        tintTransform.evaluate(x, y);
        // Only as many outputs as the alternate space has components are converted back to 16.16
        // fixed; for example, y[0] = 0.25 becomes 16384.
        for (i = 0; i < alternateSpace.getNumComponents(); ++i)
            color.components[i] = GfxColor.doubleToFixed(y[i]);

        return alternateSpace.toRgb(color);
    }

    @Override
    int getNumComponents() {
        return numComponents;
    }

    @Override
    GfxColor getDefaultColor() {
        GfxColor color = new GfxColor();
        int i;

        // Every colorant starts at full tint, which is 65536 in fixed point.
        for (i = 0; i < numComponents; ++i)
            color.components[i] = 65536;
        return color;
    }

    @Override
    public Object clone() {
        GfxDeviceNColorSpace cs = new GfxDeviceNColorSpace();
        cs.numComponents = this.numComponents;
        cs.componentNames = this.componentNames.clone();
        cs.alternateSpace = (GfxColorSpace) this.alternateSpace.clone();
        cs.tintTransform = (Function) this.tintTransform.clone();
        cs.noneOnly = this.noneOnly;

        return cs;
    }

    String getComponentName(int i) { return componentNames[i]; }

    @Override
    boolean isNoneOnly() {
        return noneOnly;
    }

    GfxColorSpace getAlternateSpace() {return alternateSpace; }

    int numComponents;
    String[] componentNames;
    private GfxColorSpace alternateSpace;
    private Function tintTransform;
    private boolean noneOnly;
}
