package com.tf.write.filter.doc;

/**
 * A position in the document's text: its offset in the WordDocument stream (getPosition), the
 * index of the piece that holds it and its character position (cp; the reader's "FC" methods and
 * arrays count in character positions).
 */
public class CpRange {
    private final int fc;
    private final int pcdIndex;
    private final int cp;

    public CpRange(int fc, int pcdIndex, int cp) {
        this.fc = fc;
        this.pcdIndex = pcdIndex;
        this.cp = cp;
    }

    public int getFc() {
        return cp;
    }

    public int getPosition() {
        return fc;
    }

    public int getFileOffset() {
        return fc;
    }

    public int getPcdIndex() {
        return pcdIndex;
    }

    public int getPieceIndex() {
        return pcdIndex;
    }

    public int getIndex() {
        return pcdIndex;
    }

    public int getCp() {
        return cp;
    }

    public String toString() {
        return "fc " + fc + " piece " + pcdIndex + " cp " + cp;
    }
}
