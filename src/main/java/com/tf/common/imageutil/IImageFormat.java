/*
 * Integer codes for image formats run from GIF at 0 up to EMZ at 12, with -1 for an unknown
 * graphic, alongside default sizes and BMP_CORE sizes as plain constants.
 */
package com.tf.common.imageutil;

/** 
 * Image format type constants.
 *
 */
public interface IImageFormat {
    public static final int GIF = 0;
    public static final int JPEG = 1;
    public static final int WMF = 2;
    public static final int BMP = 3;
    public static final int PNG = 4;
    public static final int WMF_CLIPBOARD = 5;
    public static final int BMP_CORE = 6;
    public static final int EMF = 7;
    public static final int PICT = 8;
    public static final int TIFF = 9;
    public static final int PICTWOH = 10;
    public static final int WMZ = 11;
    public static final int EMZ = 12;
    /* Unknown Graphic. */
    public static final int UNKNOWN_TYPE = - 1;
    
    /**
     * Equals EMZ, the largest code, so codes 0 through this value cover every named format without
     * gaps.
     */
    public static final int MAX_TYPE = 12;
    public static final int DEFAULT_WIDTH = 100;
    public static final int DEFAULT_HEIGHT = 100;
    public static final int BMP_CORE_WIDTH = 8;
    public static final int BMP_CORE_HEIGHT = 8;
}
