/*
 * Defines the common base for colour spaces and the factory that creates one from a parsed PDF
 * object. parse accepts either a name string starting with "/", for the device spaces and Pattern,
 * or an array whose first entry picks the kind. For an array it hands the whole array to the
 * matching subclass parser. Subclasses supply the mode, the component count, the default colour
 * and the conversion of a 16.16 fixed colour to RGB. They use the clamp helpers here to bound
 * values.
 */
package com.tf.thinkdroid.pdf.pdf;

abstract class GfxColorSpace implements Cloneable {
    static GfxColorSpace parse(Object arg) {
        GfxColorSpace colorSpace = null;

        // Any unrecognised name, unrecognised array head or other object type is logged and yields
        // null. Subclass parsers may also return null, so the result must be checked.
        if (arg instanceof String && ((String) arg).startsWith("/")) {
            if (arg == "/DeviceGray" || arg == "/G") {
                colorSpace = new GfxDeviceGrayColorSpace();
            } else if (arg == "/DeviceRGB" || arg == "/RGB") {
                colorSpace = new GfxDeviceRGBColorSpace();
            } else if (arg == "/DeviceCMYK" || arg == "/CMYK") {
                colorSpace = new GfxDeviceCMYKColorSpace();
            } else if (arg == "/Pattern") {
                // The bare name form passes null to the pattern space, whereas the array form goes
                // through GfxPatternColorSpace.parse.
                colorSpace = new GfxPatternColorSpace(null);
            }
            else {
                ErrorLog.log(-1,"Bad color space '"+(String)arg+"'");
            }
        } else if (arg instanceof PDFArray) {
            PDFArray arr = (PDFArray) arg;
            Object obj1 = arr.get(0);
            // For the device spaces in array form, entries after the first are not read.
            if (obj1 == "/DeviceGray" || obj1 == "/G") {
                colorSpace = new GfxDeviceGrayColorSpace();
            } else if (obj1 == "/DeviceRGB" || obj1 == "/RGB") {
                colorSpace = new GfxDeviceRGBColorSpace();
            } else if (obj1 == "/DeviceCMYK" || obj1 == "/CMYK") {
                colorSpace = new GfxDeviceCMYKColorSpace();
            } else if (obj1 == "/CalGray") {
                colorSpace = GfxCalGrayColorSpace.parse(arr);
            } else if (obj1 == "/CalRGB") {
                colorSpace = GfxCalRGBColorSpace.parse(arr);
            } else if (obj1 == "/Lab") {
                colorSpace = GfxLabColorSpace.parse(arr);
            } else if (obj1 == "/ICCBased") {
                colorSpace = GfxICCBasedColorSpace.parse(arr);
            } else if (obj1 == "/Indexed" || obj1 == "/I") {
                colorSpace = GfxIndexedColorSpace.parse(arr);
            } else if (obj1 == "/Separation") {
                colorSpace = GfxSeparationColorSpace.fromArray(arr);
            } else if (obj1 == "/DeviceN") {
                colorSpace = GfxDeviceNColorSpace.parse(arr);
            } else if (obj1 == "/Pattern") {
                colorSpace = GfxPatternColorSpace.parse(arr);
            }
            else {
                ErrorLog.log(-1,"Bad color space");
            }
        } else {
            ErrorLog.log(-1,"Bad color space - expected name or array");
        }

        return colorSpace;
    }

    /**
     * Bounds a double component to 0..1; for example, 1.3 gives 1 and -0.2 gives 0.
     */
    protected double clamp(double x) {
        if (x < 0) {
            x = 0;
        }
        else if (x > 1) {
            x = 1;
        }

        return x;
    }


    abstract int getMode();

    abstract RgbColor toRgb(GfxColor color);

    /**
     * Returns one 0 per component, with the count taken from the subclass's getNumComponents.
     */
    double[] getDefaultMin(int column) {
        double[] res = new double[getNumComponents()];

        for (int i = 0; i < getNumComponents(); ++i)
            res[i] = 0;

        return res;
    }
    abstract int getNumComponents();

    /**
     * Returns one 1 per component, the upper bound that pairs with getDefaultMin.
     */
    double[] getDefaultMax(int column) {
        double[] res = new double[getNumComponents()];

        for (int i = 0; i < getNumComponents(); ++i)
            res[i] = 1;

        return res;
    }

    /**
     * Does the same bounding as clamp, but on 16.16 fixed values where 65536 stands for 1.0; for
     * example, 98304 (1.5) becomes 65536.
     */
    protected int clampFixed(int x) {
        if (x < 0) {
            x = 0;
        }
        else if (x > 65536) {
            x = 65536;
        }

        return x;
    }

    abstract GfxColor getDefaultColor();

    @Override
    public Object clone() {
        return null;
    }

    /**
     * GfxDeviceNColorSpace overrides this to report whether every colorant is named None.
     */
    boolean isNoneOnly() {
        return false;
    }

    /**
     * The entries sit at the positions that the shown subclasses return from getMode: DeviceGray
     * 0, DeviceRGB 2, CalRGB 3, DeviceCMYK 4 and DeviceN 9.
     */
    private static final String[] colorSpaceNames = { "DeviceGray",
                                               "CalGray",
                                               "DeviceRGB",
                                               "CalRGB",
                                               "DeviceCMYK",
                                               "Lab",
                                               "ICCBased",
                                               "Indexed",
                                               "Separation",
                                               "DeviceN",
                                               "Pattern" };
};
