package com.tf.thinkdroid.pdf.pdf;

import java.util.Vector;
import app.pdf.draw.DecodedImage;
import tfm.layout.TableStyleLookup;

class PageEntry {
    public Vector data;
    public int dataLength;
    public int width;
    public int height;
    public TableStyleLookup image;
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
