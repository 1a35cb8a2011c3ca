package com.tf.write.filter.doc;

import com.tf.write.model.struct.ByteArrayReader;

/**
 * The footnotes and endnotes: where each is referenced in the main text, whether its mark is
 * numbered automatically (PlcffndRef, PlcfendRef: positions, then a 2-byte FRD each), and where
 * each one's text lies in its story (PlcffndTxt, PlcfendTxt). Notes are taken in order:
 * nextFootnote and nextEndnote make the next one current.
 */
public class FtnEdnDoc {
    private final WordDoc doc;
    private int[] ftnRefs = new int[0];
    private boolean[] ftnAuto = new boolean[0];
    private int[] ftnText = new int[0];
    private int[] ednRefs = new int[0];
    private boolean[] ednAuto = new boolean[0];
    private int[] ednText = new int[0];
    private int ftnIndex = -1;
    private int ednIndex = -1;
    private boolean endnote;

    public FtnEdnDoc(WordDoc doc) {
        this.doc = doc;
    }

    private static int[] readCps(ByteArrayReader r, int offset, int count) {
        int[] cps = new int[count];
        for (int i = 0; i < count; i++) {
            cps[i] = (int) r.readInt(offset + i * 4);
        }
        return cps;
    }

    private static boolean[] readAuto(ByteArrayReader r, int offset, int count) {
        boolean[] auto = new boolean[count];
        for (int i = 0; i < count; i++) {
            auto[i] = r.readShort(offset + (count + 1) * 4 + i * 2) != 0;
        }
        return auto;
    }

    public void loadFootnotes(ByteArrayReader r, int offset, int count) {
        ftnRefs = readCps(r, offset, count);
        ftnAuto = readAuto(r, offset, count);
    }

    public void loadFootnotePositions(ByteArrayReader r, int offset, int count) {
        ftnText = readCps(r, offset, count);
    }

    public void loadEndnotes(ByteArrayReader r, int offset, int count) {
        ednRefs = readCps(r, offset, count);
        ednAuto = readAuto(r, offset, count);
    }

    public void loadEndnotePositions(ByteArrayReader r, int offset, int count) {
        ednText = readCps(r, offset, count);
    }

    private static boolean contains(int[] cps, int cp) {
        for (int c : cps) {
            if (c == cp) {
                return true;
            }
        }
        return false;
    }

    /** whether the character at index i of the range is a footnote's reference */
    public boolean isFootnoteRef(CpRange range, int i) {
        return contains(ftnRefs, range.getCp() + i);
    }

    public boolean isEndnoteRef(CpRange range, int i) {
        return contains(ednRefs, range.getCp() + i);
    }

    public void nextFootnote() {
        ftnIndex++;
        endnote = false;
    }

    public void nextEndnote() {
        ednIndex++;
        endnote = true;
    }

    public Boolean getAutoNumbering() {
        boolean[] auto = endnote ? ednAuto : ftnAuto;
        int i = endnote ? ednIndex : ftnIndex;
        return i >= 0 && i < auto.length ? Boolean.valueOf(auto[i]) : null;
    }

    /** where the current note's text begins in its story */
    public CpRange getNoteStart() {
        return endnote ? doc.getTextOfOffset_FC_Endnote(ednText[ednIndex]) : doc.getTextOfOffset_FC_Footnote(ftnText[ftnIndex]);
    }

    public CpRange getNoteEnd() {
        return endnote ? doc.getTextOfOffset_FC_Endnote(ednText[ednIndex + 1]) : doc.getTextOfOffset_FC_Footnote(ftnText[ftnIndex + 1]);
    }
}
