package com.tf.write.filter.doc;

import com.tf.write.model.struct.ByteArrayReader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

/**
 * The bookmarks and the comments' ranges of the main text: their names (SttbfBkmk), the starts
 * (PlcfBkf: character positions, then a 4-byte BKF each whose first word is the index of the
 * end) and the ends (PlcfBkl: character positions); for comment ranges the same two tables.
 * finish() orders all marks by position; the converter takes each once.
 */
public class BookmarkDoc {
    private Vector names;
    private int[] startCps;
    private int[] startEndIndex;
    private int[] endCps;
    private int[] atnStartCps;
    private int[] atnStartEndIndex;
    private int[] atnEndCps;
    private final List<BookmarkInfo> marks = new ArrayList<BookmarkInfo>();
    private int atnId;
    private int lastCommentId = -1;

    public void loadBookmarkNames(ByteArrayReader r, int offset) {
        names = SttbfReader.readStrings(r, offset);
    }

    public void loadBookmarkStarts(ByteArrayReader r, int offset, int count) {
        startCps = readCps(r, offset, count);
        startEndIndex = readFirstWords(r, offset + (count + 1) * 4, count);
    }

    public void loadBookmarkEnds(ByteArrayReader r, int offset, int count) {
        endCps = readCps(r, offset, count);
    }

    public void loadAtnBookmarkStarts(ByteArrayReader r, int offset, int count) {
        atnStartCps = readCps(r, offset, count);
        atnStartEndIndex = readFirstWords(r, offset + (count + 1) * 4, count);
    }

    public void loadAtnBookmarkEnds(ByteArrayReader r, int offset, int count) {
        atnEndCps = readCps(r, offset, count);
    }

    private static int[] readCps(ByteArrayReader r, int offset, int count) {
        int[] cps = new int[count];
        for (int i = 0; i < count; i++) {
            cps[i] = (int) r.readInt(offset + i * 4);
        }
        return cps;
    }

    private static int[] readFirstWords(ByteArrayReader r, int offset, int count) {
        int[] v = new int[count];
        for (int i = 0; i < count; i++) {
            v[i] = r.readShort(offset + i * 4);
        }
        return v;
    }

    /** orders the starts and ends of the bookmarks and comment ranges by position */
    public void finish() {
        addMarks(startCps, startEndIndex, endCps, 1, true);
        addMarks(atnStartCps, atnStartEndIndex, atnEndCps, 3, false);
        Collections.sort(marks, new Comparator<BookmarkInfo>() {
            public int compare(BookmarkInfo a, BookmarkInfo b) {
                return a.getFc() != b.getFc() ? a.getFc() - b.getFc()
                        : (a.getType() % 2 == 1 ? 0 : 1) - (b.getType() % 2 == 1 ? 0 : 1);
            }
        });
    }

    private void addMarks(int[] starts, int[] endIndex, int[] ends, int startType, boolean named) {
        if (starts == null) {
            return;
        }
        for (int i = 0; i < starts.length; i++) {
            String name = named && names != null && names.size() > i + 1 ? (String) names.get(i + 1) : null;
            marks.add(new BookmarkInfo(startType, i, name, starts[i]));
            int e = endIndex[i];
            if (ends != null && e >= 0 && e < ends.length) {
                marks.add(new BookmarkInfo(startType + 1, i, name, ends[e]));
            }
        }
    }

    /** the next mark not taken yet at the character position, taken by this call */
    public BookmarkInfo getAnnotationInfo(int cp) {
        for (BookmarkInfo m : marks) {
            if (m.getFc() == cp && m.isPending()) {
                m.take();
                return m;
            }
        }
        return null;
    }

    /** the first mark not taken yet from position from up to (not including) to, taken by this call */
    public BookmarkInfo getAnnotationInfo(int from, int to) {
        for (BookmarkInfo m : marks) {
            if (m.getFc() >= from && m.getFc() < to && m.isPending()) {
                m.take();
                return m;
            }
        }
        return null;
    }

    public int getAtnId() {
        return atnId;
    }

    /** a new comment id; the one given before is the last comment's */
    public void nextAtnId() {
        lastCommentId = atnId;
        atnId++;
    }

    public int getLastCommentId() {
        return lastCommentId;
    }
}
