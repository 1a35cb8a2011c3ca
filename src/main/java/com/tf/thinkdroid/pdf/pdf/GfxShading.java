/*
 * Holds the fields every shading kind shares and sends parsing to the concrete kind. fromObject
 * accepts a dictionary, or a stream whose dictionary it uses, reads /ShadingType and hands off to
 * the matching parser; types 4 to 7 are built only from a stream object, and any other type
 * returns null. Concrete parsers call initFromDict after construction to read the color space,
 * background and bounding box. Their clone methods call copyFields to copy these shared fields.
 */
package com.tf.thinkdroid.pdf.pdf;

/**
 * Common part of a shading dictionary: the shading type (1 to 7),
 * the color space, an optional background color and an optional
 * bounding box.
 */
abstract class GfxShading implements Cloneable {
    private int shadingType;
    private GfxColorSpace colorSpace;
    private GfxColor background;
    /**
     * These flags record whether the dictionary gave a valid value; the background and bbox fields
     * can be set or left as defaults independently of them.
     */
    private boolean hasBackground;

    private GfxBBox bbox;
    private boolean hasBBox;

    GfxShading() {
    }

    /**
     * Only the type is set here; the other fields are filled by initFromDict.
     */
    GfxShading(int shadingTypeA) {
        shadingType = shadingTypeA;
    }

    static GfxShading fromObject(Object obj) {
        PDFDict dict;
        Object obj1;
        int shadingType;
        GfxShading shading = null;

        if (obj instanceof PDFDict) {
            dict = (PDFDict) obj;
        } else if (obj instanceof PdfStream) {
            dict = ((PdfStream) obj).getDict();
        } else {
            return null;
        }

        obj1 = dict.getResolved("/ShadingType");
        // Any object other than an Integer, including another kind of Number, is rejected here.
        if (!(obj1 instanceof Integer)) {
            ErrorLog.error(-1, "Invalid ShadingType in shading dictionary");
            return null;
        }
        shadingType = (Integer) obj1;

        switch (shadingType) {
            case 1:
                shading = GfxFunctionShading.fromDict(dict);
                break;
            case 2:
                shading = GfxAxialShading.fromDict(dict);
                break;
            case 3:
                shading = GfxRadialShading.fromDict(dict);
                break;
            case 4:
                // These types are built from the stream object, so a plain dictionary is logged
                // and leaves the result null.
                if (obj instanceof PdfStream) {
                    shading = GfxGouraudTriangleShading.fromStream(4, dict, (PdfStream) obj);
                } else {
                    ErrorLog.error(-1, "Invalid Type 4 shading object");
                }
                break;
            case 5:
                if (obj instanceof PdfStream) {
                    shading = GfxGouraudTriangleShading.fromStream(5, dict, (PdfStream) obj);
                } else {
                    ErrorLog.error(-1, "Invalid Type 5 shading object");
                }
                break;
            case 6:
                if (obj instanceof PdfStream) {
                    shading = GfxPatchMeshShading.fromStream(6, dict, (PdfStream) obj);
                } else {
                    ErrorLog.error(-1, "Invalid Type 6 shading object");
                }
                break;
            case 7:
                if (obj instanceof PdfStream) {
                    shading = GfxPatchMeshShading.fromStream(7, dict, (PdfStream) obj);
                } else {
                    ErrorLog.error(-1, "Invalid Type 7 shading object");
                }
                break;
            default:
                ErrorLog.error(-1, "Unimplemented shading type " + shadingType);
                break;
        }

        return shading;
    }

    /**
     * Deep-copies the color space and background, and clones bbox only when it is present, so a
     * shading without a bbox keeps a null bbox in the copy.
     */
    protected void copyFields(GfxShading ret) {
        ret.shadingType = shadingType;
        ret.colorSpace = (GfxColorSpace) colorSpace.clone();
        ret.background = (GfxColor) background.clone();
        ret.hasBackground = hasBackground;
        if (bbox != null)
            ret.bbox = (GfxBBox) bbox.clone();
        ret.hasBBox = hasBBox;
    }

    @Override
    public Object clone() {
        return null;
    }

    /**
     * Initialize the common fields of a shading dictionary.  Returns
     * false on error.
     */
    boolean initFromDict(PDFDict dict) {
        Object obj1;
        int i;

        // get color space
        if ((colorSpace =
                GfxColorSpace.parse(dict.getResolved("/ColorSpace")))
                == null) {
            ErrorLog.error(-1, "Bad color space in shading dictionary");
            return false;
        }

        // get background
        background = new GfxColor();
        // Once the color space has parsed, background always holds a fresh color, even when
        // hasBackground stays false.
        hasBackground = false;
        obj1 = dict.getResolved("/Background");
        if (obj1 instanceof PDFArray) {
            // The array length must match the color space's component count, for example three
            // numbers for a three-component space. Otherwise the background is logged and ignored
            // but parsing goes on; non-numeric entries leave their component at its default.
            if (((PDFArray) obj1).size() == colorSpace.getNumComponents()) {
                hasBackground = true;
                for (i = 0; i < colorSpace.getNumComponents(); ++i) {
                    Object t = ((PDFArray) obj1).get(i);
                    if (t instanceof Number) {
                        background.components[i] = GfxColor.doubleToFixed(((Number) t).doubleValue());
                    }
                }
            } else {
                ErrorLog.error(-1, "Bad Background in shading dictionary");
            }
        }

        // get bbox
        hasBBox = false;
        obj1 = dict.getResolved("/BBox");
        if (obj1 instanceof PDFArray) {
            // A four-entry array gives xMin, yMin, xMax and yMax in that order, with non-numbers
            // read as 0; any other length is logged and ignored, leaving bbox unset.
            if (((PDFArray) obj1).size() == 4) {

                float xMin0 = ((((PDFArray) obj1).get(0)) instanceof Number ? ((Number) ((PDFArray) obj1).get(0)).floatValue() : 0);
                float yMin0 = ((((PDFArray) obj1).get(1)) instanceof Number ? ((Number) ((PDFArray) obj1).get(1)).floatValue() : 0);
                float xMax0 = ((((PDFArray) obj1).get(2)) instanceof Number ? ((Number) ((PDFArray) obj1).get(2)).floatValue() : 0);
                float yMax0 = ((((PDFArray) obj1).get(3)) instanceof Number ? ((Number) ((PDFArray) obj1).get(3)).floatValue() : 0);


                hasBBox = true;
                bbox = new GfxBBox(xMin0, yMin0, xMax0, yMax0);
            } else {
                ErrorLog.error(-1, "Bad BBox in shading dictionary");
            }
        }

        // Background and bbox problems are not fatal; only a bad color space makes this return
        // false.
        return true;
    }

    int getShadingType() {
        return shadingType;
    }

    GfxColorSpace getColorSpace() {
        return colorSpace;
    }

    GfxColor getBackground() {
        return background;
    }

    boolean hasBackground() {
        return hasBackground;
    }

    /**
     * Get the shading bounding box.
     */
    GfxBBox getBBox() {
        return bbox;
    }

    boolean hasBBox() {
        return hasBBox;
    }
}
