/*
 * Mutable per-page record kept by PageCache: display list and size, page dimensions, text layout,
 * rendered tile, queued image elements and a six-value transform.
 */
package com.tf.thinkdroid.pdf.pdf;

import java.util.Vector;
import app.pdf.draw.DecodedImage;
import tfm.layout.TextLayout;

class PageEntry {
    public Vector data;
    public int dataLength;
    public int width;
    public int height;
    public TextLayout image;
    boolean imageDirty;
    boolean noCache;
    boolean blank;
    boolean failed;
    boolean ready;
    int index;
    int offset;
    DecodedImage tile;
    Vector tiles = new Vector();
    float[] matrix;

    PageEntry() {
        this.matrix = new float[6];
    }
}
