package tfm.field;

/** One heading a table of contents lists: its level (1 for Heading 1) and its number, if any. */
class TocEntry {
    final int level;
    final String number;

    TocEntry(int level, String number) {
        this.level = level;
        this.number = number;
    }
}
