package tfm.field;

/** The part of the document a table of contents collects: mode 1 from a bookmark's range, 0 the whole story. */
class EntryRange {
    final int mode;
    final int start;
    final int end;

    EntryRange(int mode, int start, int end) {
        this.mode = mode;
        this.start = start;
        this.end = end;
    }
}
