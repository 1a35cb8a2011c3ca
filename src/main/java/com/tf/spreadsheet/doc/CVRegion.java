package com.tf.spreadsheet.doc;

import java.util.ArrayList;

/**
 * A list of ranges, as in A1:B2,D4 (the union operator) or a multi-area selection.
 */
public class CVRegion {
    private final ArrayList<CVRange> ranges;

    public CVRegion() {
        ranges = new ArrayList<>(2);
    }

    public CVRegion(int capacity) {
        ranges = new ArrayList<>(Math.max(capacity, 1));
    }

    /** A region of one range of the sheet. */
    public CVRegion(int sheetIndex, CVRange range) {
        this(range);
    }

    public CVRegion(CVRange range) {
        this();
        add(range);
    }

    public void add(CVRange range) {
        ranges.add(range);
    }

    public void addAll(CVRegion region) {
        ranges.addAll(region.ranges);
    }

    public CVRange get(int i) {
        return ranges.get(i);
    }

    public CVRange getRange(int i) {
        return get(i);
    }

    public CVRange b(int i) {
        return get(i);
    }

    public void set(int i, CVRange range) {
        ranges.set(i, range);
    }

    public CVRange remove(int i) {
        return ranges.remove(i);
    }

    public void clear() {
        ranges.clear();
    }

    public int size() {
        return ranges.size();
    }

    public int getRangeCount() {
        return size();
    }

    public int c() {
        return size();
    }

    /** The number of ranges that are reference operands. */
    public int getReferenceCount() {
        int n = 0;
        for (CVRange r : ranges) {
            if (r.isReference()) {
                n++;
            }
        }
        return n;
    }

    public CVRange[] toArray() {
        return ranges.toArray(new CVRange[0]);
    }

    public CVRegion copy() {
        CVRegion r = new CVRegion(size());
        for (CVRange range : ranges) {
            r.add(range.copy());
        }
        return r;
    }

    /**
     * The XTI index shared by the 3D ranges of this region, or 0xffff when the region has no 3D
     * range or its ranges name different sheets.
     */
    public int getSheetRef(ADocument doc) {
        int ref = -1;
        for (CVRange r : ranges) {
            if (!(r instanceof CVRange3D)) {
                return 0xffff;
            }
            int x = ((CVRange3D) r).getXtiIndex();
            if (ref != -1 && ref != x) {
                return 0xffff;
            }
            ref = x;
        }
        return ref == -1 ? 0xffff : ref;
    }

    @Override
    public String toString() {
        return "CVRegion" + ranges;
    }

    /** The ranges of the region, in order. */
    public java.util.Iterator<CVRange> ranges() {
        return java.util.Arrays.asList(toArray()).iterator();
    }
}
