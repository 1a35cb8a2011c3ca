package com.tf.show.filter.xml.importer;

/**
 * Reads the attributes of a placeholder element (p:ph) into the model's codes.
 */
public final class PlaceholderAttributes {

    private static final String[] TYPES = { null, "title", "body", "dt", "sldNum", "ftr", "hdr", "ctrTitle", "subTitle",
            "obj", "chart", "tbl", "clipArt", "dgm", "media", "sldImg", "pic" };

    private PlaceholderAttributes() {
    }

    /**
     * The placeholder type (see tfm.shapes.PlaceholderUtil): 1 title, 2 body, 3 date, 4 slide
     * number, 5 footer, 6 header, 7 centred title, 8 subtitle, 9 object... A missing type is an
     * object placeholder, as the format says.
     */
    public static int parseType(String type) {
        if (type == null) {
            return 9;
        }
        for (int i = 1; i < TYPES.length; i++) {
            if (TYPES[i].equals(type)) {
                return i;
            }
        }
        return 9;
    }

    /** 0 full, 1 half, 2 quarter. */
    public static int parseSize(String size) {
        if ("half".equals(size)) {
            return 1;
        }
        if ("quarter".equals(size)) {
            return 2;
        }
        return 0;
    }
}
