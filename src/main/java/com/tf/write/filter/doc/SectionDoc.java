package com.tf.write.filter.doc;

import com.tf.write.filter.doc.structure.SectionInfo;
import com.tf.write.model.struct.ByteArrayReader;

/**
 * The sections of the main text (PlcfSed): the character position where each ends, and the
 * properties of each, read from its SEPX in the WordDocument stream (a size, then the sprms);
 * a section without a SEPX (fcSepx -1) keeps the defaults.
 */
public class SectionDoc {
    private int[] cps = new int[0];
    private SectionInfo[] sections = new SectionInfo[0];

    public void loadSections(ByteArrayReader main, ByteArrayReader table, int offset, int count, SectionInfo defaults) {
        cps = new int[count + 1];
        for (int i = 0; i <= count; i++) {
            cps[i] = (int) table.readInt(offset + i * 4);
        }
        sections = new SectionInfo[count];
        for (int i = 0; i < count; i++) {
            int fcSepx = (int) table.readInt(offset + (count + 1) * 4 + i * 12 + 2);
            SectionInfo sep = (SectionInfo) defaults.clone();
            if (fcSepx != -1) {
                int size = main.readUShort(fcSepx);
                int p = fcSepx + 2;
                int end = p + size;
                while (p + 2 <= end) {
                    int sprm = main.readUShort(p);
                    p += 2;
                    p += sep.applySprm(sprm, main, p);
                }
            }
            sections[i] = sep;
        }
    }

    /** the character position just after section index (its end) */
    public int getSectionCp(int index) {
        return cps[index + 1];
    }

    /** the character position where section index begins */
    public int getCp(int index) {
        return cps[index];
    }

    public int getSectionCount() {
        return sections.length;
    }

    public SectionInfo getSection(int index) {
        return sections[index];
    }

    /** whether a section ends at the position (its mark is the character before) */
    public boolean isSectionMark(int cp) {
        for (int i = 1; i < cps.length; i++) {
            if (cps[i] == cp) {
                return true;
            }
        }
        return false;
    }
}
